/*
 * Shows a splash screen for half a second, then moves on to the home screen once a messaging token
 * is known. The token is read from preferences on create. If it is non-empty, the delayed task
 * calls loginUser directly; otherwise it asks Firebase for a token and waits for a local
 * broadcast, whose receiver also calls loginUser. The receiver is live only between onResume and
 * onPause, so a broadcast sent while the screen is paused is not received. loginUser needs a
 * connection; it subscribes to the news topic, starts HomeActivity and finishes this screen.
 */
package melberio.com.wplofficialapp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.application.AppController;
import melberio.com.wplofficialapp.base.BaseActivity;
import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.helper.PreferenceManager;
import melberio.com.wplofficialapp.serverconnector.AsyncCallBack;
import melberio.com.wplofficialapp.utils.AppLog;
import melberio.com.wplofficialapp.utils.ScreenUtils;

public class SplashActivity extends BaseActivity implements AsyncCallBack {

    private static final String TAG = SplashActivity.class.getName();
    private ImageView ivLogo;
    /**
     * Token loaded from preferences in onCreate; an empty value makes the delayed task request a
     * new token instead of proceeding.
     */
    private String regid;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ivLogo = findViewById(R.id.iv_logo);
        regid = PreferenceManager.getPrefFcmToken(this);
        // Created once here but registered in onResume and unregistered in onPause, so the same
        // instance must be kept for both calls.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                loginUser();
            }
        };
        // The Handler is built on the main thread, so run executes on the UI thread 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash that was left within the delay opens nothing.
                if (isFinishing()) return;

                if (regid.isEmpty()) {
                    AppLog.logErrorString(TAG, "Empty REG ID");
                    if (AppController.getCommonAction(SplashActivity.this).isNetworkConnected()) {
                        AppLog.logErrorString(TAG, "Token Requested");
                        // Triggers token generation; completion arrives via the registration broadcast
                        FirebaseInstanceId.getInstance().getToken();
                    } else {
                        // No token is requested while offline, so only a registration broadcast
                        // can move the splash on from here.
                        AppController.getCommonAction(SplashActivity.this)
                                .showSnackToast(ivLogo, getString(R.string.text_no_internet));
                    }
                } else {
                    loginUser();
                }
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    protected void onPause() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    private void registerReceiver() {
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(
                        "registrationComplete"));
    }

    private void loginUser() {
        if (AppController.getCommonAction(this).isNetworkConnected()) {
            // This runs on every online pass, before HomeActivity starts; finish removes the
            // splash so pressing back does not return to it.
            FirebaseMessaging.getInstance().subscribeToTopic("news");
            ScreenUtils.startActivity(this, HomeActivity.class, null, false);
            finish();
        } else {
            // Offline, the screen stays and only a toast is shown; a later registration broadcast
            // calls this method again.
            AppController.getCommonAction(this)
                    .showToast(getString(R.string.text_no_internet));
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, int taskStatus) {
        // Only a successful REGISTRATION response is parsed; a success for any other service code
        // does nothing.
        if (taskStatus == WebConstants.SUCCESS) {
            switch (serviceCode) {
                case WebConstants.REGISTRATION:
                    try {
                        JSONObject jResponse = new JSONObject(response);
                        // Throws JSONException if the key is missing or is not a boolean, which
                        // leads to the generic error snackbar below.
                        jResponse.getBoolean("status");

                    } catch (JSONException e) {
                        AppController.getCommonAction(this).showSnackToast(ivLogo,
                                getResources().getString(R.string.text_err_occured));
                    } catch (Exception e) {
                        AppController.getCommonAction(this).showSnackToast(ivLogo,
                                getResources().getString(R.string.text_server_lost));
                    }
                    break;
            }
        } else if (taskStatus == WebConstants.FAILURE_INTERNET) {
            AppController.getCommonAction(this).showSnackToast(ivLogo,
                    getResources().getString(R.string.text_no_internet));
        } else {
            AppController.getCommonAction(this).showSnackToast(ivLogo,
                    getResources().getString(R.string.text_err_occured));
        }
    }
}
