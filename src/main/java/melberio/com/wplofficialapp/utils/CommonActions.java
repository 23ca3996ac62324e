/*
 * Wraps platform services behind one held Context: a connectivity check, short toasts, long
 * snackbars, hiding the focused view's keyboard, and pulling an 11-character video id out of a
 * link with a precompiled pattern.
 */
package melberio.com.wplofficialapp.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small actions that every screen shares: the network check, toasts, snackbars, the keyboard and
 * YouTube links.
 */
public class CommonActions {

    /**
     * The video id after "watch?v=", "youtu.be/" or "embed/".
     */
    private static final Pattern YOUTUBE_ID =
            Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/)([A-Za-z0-9_-]{11})");

    /**
     * Every instance method uses this context for system services and toasts; the two static
     * methods need none.
     */
    private Context mContext;

    public CommonActions(Context context) {
        mContext = context;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network the manager returns null, and that counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showSnackToast(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns null when the link holds no video id.
     */
    public static String extractYTId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }
}
