/*
 * Schedules a daily broadcast to AlarmReceiver that wakes the device around 08:00 local time. One
 * instance, created on the first call of getAlarmManager, holds the context and the AlarmManager;
 * startAlarm builds the PendingIntent and registers the repeating alarm.
 */
package melberio.com.wplofficialapp.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import melberio.com.wplofficialapp.receiver.AlarmReceiver;
import melberio.com.wplofficialapp.utils.AppLog;

public class AlarmHelper {

    private static AlarmHelper alarmHelper;
    private Context context;
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    public AlarmHelper(Context context) {
        this.context = context;
        this.alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Creates the shared instance on the first call; later calls return it and ignore their
     * context argument.
     */
    public static AlarmHelper getAlarmManager(Context context) {
        if (AlarmHelper.alarmHelper == null) {
            AlarmHelper.alarmHelper = new AlarmHelper(context);
        }

        return alarmHelper;
    }

    public void startAlarm() {


        // Intent for alarm
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls yield the same
        // PendingIntent, so AlarmManager replaces the earlier alarm instead of adding a second
        // one.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Set Alarm to launch
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The next 08:00: today's if it is still ahead, else tomorrow's.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        // Seconds and milliseconds keep their current values, so at 07:15:42 the trigger is
        // 08:00:42; at 09:30 the check below moves it to tomorrow.
        calendar.set(Calendar.MINUTE, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                alarmIntent);

        AppLog.logErrorString("AlarmHelper","ALARM STARTED");
    }
}
