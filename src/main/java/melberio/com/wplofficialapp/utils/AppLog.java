/*
 * Writes log lines only when Constants.STAGING is true. All three methods log at error level. When
 * the flag is false, every call does nothing.
 */
package melberio.com.wplofficialapp.utils;

import android.util.Log;

import melberio.com.wplofficialapp.constants.Constants;

public class AppLog {

    public static void logString(String tag, String message) {

        if (Constants.STAGING) {

            Log.e(tag, message);
        }
    }

    public static void logErrorString(String tag, String message) {

        if (Constants.STAGING) {

            Log.e(tag, message);
        }
    }

    public static void logException(String tag, Exception exception) {

        if (Constants.STAGING) {

            // String.valueOf turns a null exception message into "null", so Log.e never receives a
            // null message.
            Log.e(tag, String.valueOf(exception.getMessage()));
        }
    }
}
