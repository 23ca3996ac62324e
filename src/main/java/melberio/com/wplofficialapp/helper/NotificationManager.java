/*
 * Posts a high-priority notification whose tap opens HomeActivity with the message type as an
 * extra, on top of a back stack built from SplashActivity's parents. The type string picks the
 * notification id, so a new message of one type replaces the one already shown for that type,
 * while different types stay separate. The shared instance from getNotificationManager keeps the
 * first context it was given; getColor and getIcon choose resources by API level.
 */
package melberio.com.wplofficialapp.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.activities.HomeActivity;
import melberio.com.wplofficialapp.activities.SplashActivity;
import melberio.com.wplofficialapp.constants.Constants;

public class NotificationManager {
    public static NotificationManager notificationManager;
    private Context context;

    public NotificationManager(Context context) {
        this.context = context;
    }

    public static NotificationManager getNotificationManager(Context context) {
        if (NotificationManager.notificationManager == null) {
            NotificationManager.notificationManager = new NotificationManager(context);
        }

        return NotificationManager.notificationManager;
    }

    public void sendNotification(String msg, String type, String title) {

        // Maps the type to an id: default 1, info 2, news 3, message 4, event 5. Any other type
        // stays at 0, and all such types share that one slot. type must be non-null because equals
        // is called on it.
        int id = 0;

        if (type.equals("default")) {
            id = 1;
        } else if (type.equals("info")) {
            id = 2;
        } else if (type.equals("news")) {
            id = 3;
        } else if (type.equals("message")) {
            id = 4;
        } else if (type.equals("event")) {
            id = 5;
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent resultIntent = new Intent(context, HomeActivity.class);
        resultIntent.putExtra(Constants.FCM_TAG, type);
        // CLEAR_TOP removes the activities above an existing HomeActivity, so the tap lands on
        // that instance instead of stacking another copy.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // addParentStack adds the activities declared as SplashActivity's parents, not
        // SplashActivity itself, below HomeActivity.
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // The notification id is the request code, so each shown notification keeps its own type.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(getIcon())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setColor(getColor(context, R.color.colorPrimaryDark))
                .setContentText(msg)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(msg)
                        .setBigContentTitle(title))
                .setSound(defaultSoundUri)
                .setContentIntent(resultPendingIntent);

        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting with an id that is already shown updates that notification in place.
        mNotificationManager.notify(id, mBuilder.build());

    }

    public static final int getColor(Context context, int id) {
        // ContextCompat.getColor is used from Lollipop on; older releases fall back to
        // Resources.getColor, which takes no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    public static final int getIcon() {
        // From Lollipop on, the system draws the small icon as a monochrome silhouette, so a
        // dedicated drawable is used there; older releases reuse the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ic_notification;
        } else {
            return R.mipmap.ic_launcher;
        }
    }
}
