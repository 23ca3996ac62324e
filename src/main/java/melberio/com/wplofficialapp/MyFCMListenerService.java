package melberio.com.wplofficialapp;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import melberio.com.wplofficialapp.helper.NotificationManager;
import melberio.com.wplofficialapp.utils.AppLog;

/**
 * Invoked when the app's message is received.To get the data and do the required ops that we wants.
 */
public class MyFCMListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyFCMListenerService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Messages with no data payload are ignored; only the data keys "message" and "tag" build
        // the notification.
        if (remoteMessage.getData().size() > 0)
        {
            AppLog.logString(TAG, "data " + remoteMessage.getData());

            // A missing key yields null, which is passed on unchanged.
            String message = remoteMessage.getData().get("message");
            String tag = remoteMessage.getData().get("tag");
            NotificationManager.getNotificationManager(this).sendNotification(message, tag, getString(R.string.app_name));
        }
	}
}
