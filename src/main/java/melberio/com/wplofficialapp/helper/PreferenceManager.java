/*
 * Reads and writes app settings and the signed-in user's details in one private SharedPreferences
 * file. Every getter and setter goes through getSharedPreference, which logs each access and opens
 * the file by the same name. Setters use commit, so the value is on disk when they return, and
 * each setter opens its own editor. setUserStudentsJson also updates the stored student count that
 * getChildCount reads.
 */
package melberio.com.wplofficialapp.helper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import melberio.com.wplofficialapp.utils.AppLog;

/**
 * Preference management class
 */
public class PreferenceManager {

    /**
     * Key names used in the preferences file; renaming one leaves values saved under the old key
     * unreadable.
     */
    public static String PREF_FCM_TOKEN = "PREF_FCM_TOKEN";

    public static String PREF_GCM_TOKEN = "PREF_GCM_TOKEN";

    public static String PREF_APP_VERSION = "PREF_APP_VERSION";

    public static String PREF_IS_FIRST_LAUNCH = "PREF_IS_FIRST_LAUNCH";

    public static String PREF_SEEN_INTRO = "PREF_SEEN_INTRO";

    public static String USER_PHONE = "USER_PHONE";

    public static String USER_ID = "USER_ID";

    public static String USER_NAME = "USER_NAME";

    public static String USER_STUDENTS_JSON = "USER_STUDENTS_JSON";

    public static String PRIVATE_MESSAGE_COUNT = "PRIVATE_MESSAGE_COUNT";

    public static String USER_STUDENT_COUNT = "USER_STUDENT_COUNT";

    private PreferenceManager prefManager;

    public PreferenceManager getInstance() {
        if (prefManager == null) {
            prefManager = new PreferenceManager();

        }

        return prefManager;
    }

    public static SharedPreferences getSharedPreference(Context context) {

        AppLog.logErrorString("PREF MANAGER FCM", "wpl_official_app");
        // MODE_PRIVATE makes the file readable only by this app.
        return context.getSharedPreferences("wpl_official_app", Context.MODE_PRIVATE);
    }

    public static int getPrefAppVersion(Context context) {
        // Defaults to 1 when no version has been stored.
        return getSharedPreference(context).getInt(PREF_APP_VERSION, 1);
    }

    public static void setPrefAppVersion(int prefAppVersion, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putInt(PREF_APP_VERSION, prefAppVersion);
        // commit writes synchronously and blocks the calling thread until the disk write ends.
        editor.commit();

    }

    /**
     * The same token is stored under both the FCM and the GCM key, so readers of either key see
     * the latest value.
     */
    public static void saveFCMToken(String fcm_token, Context context) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(PreferenceManager.PREF_FCM_TOKEN, fcm_token);
        editor.putString(PreferenceManager.PREF_GCM_TOKEN, fcm_token);
        editor.commit();
    }

    public static String getPrefFcmToken(Context context) {
        // An empty string means no token has been saved yet.
        return getSharedPreference(context).getString(PreferenceManager.PREF_FCM_TOKEN, "");
    }

    public static void setPrefIsFirstLaunch(boolean prefIsFirstLaunch, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putBoolean(PREF_IS_FIRST_LAUNCH, prefIsFirstLaunch);
        editor.commit();

    }

    public static boolean getIsFirstLaunch(Context context) {
        // Defaults to true, so a fresh install reads as a first launch until
        // setPrefIsFirstLaunch(false) is stored.
        return getSharedPreference(context).getBoolean(PreferenceManager.PREF_IS_FIRST_LAUNCH, true);
    }

    public static String getUserId(Context context) {
        return getSharedPreference(context).getString(PreferenceManager.USER_ID, "");
    }

    public static void setSeenIntro(boolean seenIntro, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putBoolean(PREF_SEEN_INTRO, seenIntro);
        editor.commit();

    }

    public static boolean getSeenIntro(Context context) {
        // Defaults to false until setSeenIntro(true) is stored.
        return getSharedPreference(context).getBoolean(PreferenceManager.PREF_SEEN_INTRO, false);
    }

    public static void setUserId(String userId, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public static String getUserPhone(Context context) {
        return getSharedPreference(context).getString(PreferenceManager.USER_PHONE, "");
    }

    public static void setUserPhone(String userPhone, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(USER_PHONE, userPhone);
        editor.commit();
    }

    public static String getUserName(Context context) {
        return getSharedPreference(context).getString(PreferenceManager.USER_NAME, "");
    }

    public static void setUserName(String userName, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(USER_NAME, userName);
        editor.commit();
    }

    public static String getUserStudentsJson(Context context) {
        // Returns an empty string when no student list is saved; passing that to JSONArray would
        // throw.
        return getSharedPreference(context).getString(PreferenceManager.USER_STUDENTS_JSON, "");
    }

    public static void setUserStudentsJson(String userStudent, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        // The raw JSON is saved before it is parsed, so it is stored even when it is not a valid
        // array.
        editor.putString(USER_STUDENTS_JSON, userStudent);
        editor.commit();

        try {
            // For example, "[{...},{...}]" gives a count of 2; a string that is not a JSON array
            // throws here and leaves the previously stored count in place.
            JSONArray studentJSON = new JSONArray(userStudent);
            int studentsCount = studentJSON.length();

            setChildCount(studentsCount, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static int getPrivateMessageCount(Context context) {
        // Defaults to 0 when no count is stored.
        return getSharedPreference(context).getInt(PreferenceManager.PRIVATE_MESSAGE_COUNT, 0);
    }

    public static void setPrivateMessageCount(int messageCount, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putInt(PRIVATE_MESSAGE_COUNT, messageCount);
        editor.commit();

    }

    public static int getChildCount(Context context) {
        // Defaults to 1, not 0, when nothing is stored, so callers see one child before
        // setUserStudentsJson has run.
        return getSharedPreference(context).getInt(PreferenceManager.USER_STUDENT_COUNT, 1);
    }

    /**
     * setUserStudentsJson also writes this value; a direct call can make the count disagree with
     * the stored JSON.
     */
    public static void setChildCount(int childCount, Context context) {

        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putInt(USER_STUDENT_COUNT, childCount);
        editor.commit();

    }
}
