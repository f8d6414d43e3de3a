/*
 * Gson model that maps a JSON response's "result" key to one string.
 */
package json;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse {
	@SerializedName("result")
	public String result;
}
