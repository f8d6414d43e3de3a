package utils;

/**
 * Shared constants: endpoint paths on one server, push registration values, asset font paths,
 * language values and the SharedPreferences file names that MyPreference stores its data under.
 */
public class Constant {
	public static final int	ANSWER_CHECK_DELAY_TIME = 4000;

	public static final String URL = "https://www.rtoquiz.example/apps_admin/RTO/Json/";
	public static final String IMAGE_PATH = "http://www.rtoquiz.example/apps_admin/RTO/";
	
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String TAG = "GCM Massage";
	public static final String RegisterId = "RegisterId";
	/**
	 * Global loads the Shruti font when the stored language is gujarati or hindi, and Cuprum
	 * otherwise, including when no language is stored.
	 */
	public static final String FONT_CUPRUM_REGULAR = "fonts/Cuprum-Regular.ttf";
	public static final String FONT_SHRUTI = "fonts/Shruti.ttf";

	// ----------------------------SHARE
	// PREFERENCE--------------------------
	public static final String GUJARATI = "gujarati";
	public static final String HINDI = "hindi";
	public static final String ENGLISH = "english";

	/**
	 * These are passed to MyPreference as SharedPreferences file names, not keys; MyPreference
	 * fixes the keys used inside each file.
	 */
	public static final String LANGUAGE_FILE = "language";
	public static final String TERMS_AND_CONDITION_FILE = "termsandcondition";
	public static final String CHECK_JSON_AVAILABILITY_FILE = "checkJSONAvalilability";
	public static final String JSON_TEST_HINDI = "testHindi";
	public static final String JSON_TEST_GUJARATI = "testGujarati";
	public static final String JSON_TEST_ENGLISH = "testEnglish";

	public static final String SIGN_FILE_HINDI = "signHindi";
	public static final String SIGN_FILE_GUJARATI = "signGujarati";
	public static final String SIGN_FILE_ENGLISH = "signEnglish";

	/**
	 * These are built from URL when the class initializes, so changing URL moves both endpoints.
	 */
	public static final String GET_ICON_DESCRIPTION = Constant.URL
			+ "GetIconDescription.php";
	public static final String GET_QUESTION = Constant.URL
			+ "GetQuestions.php";

}
