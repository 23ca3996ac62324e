/*
 * Handles Firebase instance-ID token refreshes: it fetches the current token, logs it, stores it
 * through PreferenceManager and then sends a local "registrationComplete" broadcast.
 */
package melberio.com.wplofficialapp;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import melberio.com.wplofficialapp.helper.PreferenceManager;
import melberio.com.wplofficialapp.utils.AppLog;

public class MyFCMInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = MyFCMInstanceIdService.class.getSimpleName();

	@Override
	public void onTokenRefresh()
	{
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        AppLog.logString(TAG, "FCM Registration Token: " + refreshedToken);
        PreferenceManager.saveFCMToken(refreshedToken, MyFCMInstanceIdService.this);

        // Notify UI that registration is complete.
        Intent registrationComplete = new Intent("registrationComplete");
        // The broadcast goes out only after the save, so a receiver that reads the stored token
        // sees the new value; a local broadcast stays within the app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
