/*
 * A lazily created app-wide instance holds at most one dialog. showProgressDialog dismisses any
 * dialog still open, then builds a non-cancelable one on the given context; hideProgress dismisses
 * it and drops the reference.
 */
package melberio.com.wplofficialapp.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app: showing a new one dismisses the one before.
 */
public class ProgressUtil {

    private static ProgressUtil mProgressUtil;
    private ProgressDialog mProgressDialog;

    public static ProgressUtil getProgressDialogInstance() {
        if (mProgressUtil == null) {
            mProgressUtil = new ProgressUtil();
        }
        return mProgressUtil;
    }

    public void showProgressDialog(String message, Context context) {
        hideProgress();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The reference is cleared even when the dialog wasn't showing, so a later hide does
        // nothing.
        mProgressDialog = null;
    }
}
