/*
 * Stores raw JSON text in preferences under a caller-chosen name, and turns such text into
 * GetQuestion or GetIcon objects with Gson. Parsing never throws for malformed text; callers
 * always get an object back. InsertGCM posts registration data through CustomHttpClient and parses
 * the reply the same way. Screens call saveJsonData after a download and later readJsonData plus a
 * get…JSON method to rebuild from the cache.
 */
package json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import model.GetIcon;
import model.GetQuestion;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import utils.Constant;
import utils.CustomHttpClient;
import utils.MyPreference;

/**
 * Keeps downloaded JSON text in the preference file of the given name, and parses it.
 */
public class JSONUtils {

	public static String readJsonData(Context context, String fileName) {
		// Per SignsTest, a name that was never saved reads back as the empty string.
		return new MyPreference(context).getSign(fileName);
	}

	public static void saveJsonData(Context context, String fileName, String json) {
		new MyPreference(context).setSign(json, fileName);
	}

	/**
	 * Text that is not question JSON gives an object whose list is null.
	 */
	public static GetQuestion getQuestionJSON(Context context, String json) {
		GetQuestion question = parse(json, GetQuestion.class);
		// Gson returns null for empty input, and parse returns null for malformed input, so both
		// cases become an empty GetQuestion.
		return question != null ? question : new GetQuestion();
	}

	/**
	 * Text that is not icon JSON gives an object whose list is null.
	 */
	public static GetIcon getIconJSON(Context context, String json) {
		GetIcon icon = parse(json, GetIcon.class);
		return icon != null ? icon : new GetIcon();
	}

	/**
	 * Sends the mobile number and the push registration id to the server. A failed request gives
	 * a response whose result is null.
	 */
	public static RegisterResponse InsertGCM(String mobileNumber, String registerId) {
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("MobileNumber", mobileNumber));
		postParameters.add(new BasicNameValuePair("RegisterId", registerId));
		try {
			RegisterResponse response = parse(
					CustomHttpClient.executeHttpPost(Constant.URL + "InsertGCM.php", postParameters),
					RegisterResponse.class);
			// A body of empty or non-JSON text gives null here, and it falls through to the empty
			// response below just like a network failure.
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, including one from an HTTP error status, is printed and swallowed, so
		// callers must check the result field rather than catch.
		return new RegisterResponse();
	}

	/**
	 * JsonParseException also covers Gson's syntax errors. For example, SignsTest shows an HTML
	 * error page cached as JSON yields null, which the screen reports as having no records.
	 */
	private static <T> T parse(String json, Class<T> type) {
		try {
			return new Gson().fromJson(json, type);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
