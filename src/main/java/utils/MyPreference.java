/*
 * Reads and writes single values in named SharedPreferences files. Each setter and getter opens
 * the file named by fileName in private mode and uses one fixed key (language, date, sign,
 * questionId or agree), so one file can hold several of these values side by side. Setters commit
 * synchronously before returning. Getters fall back to "", 0 or false when the key is missing.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {

	/**
	 * Reassigned on every call, so these hold only the file and editor of the most recent call.
	 */
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefEditor;
	Context context;

	public MyPreference(Context context) {
		this.context = context;
	}

	public void setLanguage(String language,String fileName) {
		myPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		prefEditor = myPrefs.edit();
		prefEditor.putString("language", language);
		prefEditor.commit();
	}

	public String getlanguage(String fileName) {
		myPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		String language = myPrefs.getString("language", "");
		return language;
	}

	public void setDate(String date,String fileName) {
		myPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		prefEditor = myPrefs.edit();
		prefEditor.putString("date", date);
		prefEditor.commit();
	}

	public void setSign(String data, String fileName) {
		myPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		prefEditor = myPrefs.edit();
		prefEditor.putString("sign", data);
		prefEditor.commit();
	}
	/**
	 * Always writes true; no method here clears the flag.
	 */
	public void setTermsAndCondition(String fileName) {
		myPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		prefEditor = myPrefs.edit();
		prefEditor.putBoolean("agree", true);
		prefEditor.commit();
	}

	public String getSign(String fileName) {
		myPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		String data = myPrefs.getString("sign", "");
		return data;

	}


	public void setJSONQuestionId(int questionId, String fileName) {
		myPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		prefEditor = myPrefs.edit();
		prefEditor.putInt("questionId", questionId);
		prefEditor.commit();
	}

	public int getQuestionId(String fileName) {
		myPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return myPrefs.getInt("questionId", 0);
	}

	/**
	 * Returns false until setTermsAndCondition has run for the same file name.
	 */
	public boolean isTermsAndConditionShow(String fileName) {
		myPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		boolean check = myPrefs.getBoolean("agree", false);
		return check;
	}

	public String getDate(String fileName) {
		myPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		String date = myPrefs.getString("date", "");
		return date;
	}

}
