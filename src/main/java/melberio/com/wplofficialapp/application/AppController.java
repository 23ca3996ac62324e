package melberio.com.wplofficialapp.application;

import android.app.Application;
import android.content.Context;

import melberio.com.wplofficialapp.helper.AlarmHelper;
import melberio.com.wplofficialapp.utils.CommonActions;

/**
 * The app's Application. It keeps itself for helpers that have no context of their own, and starts
 * the daily match reminder.
 */
public class AppController extends Application {

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        AlarmHelper.getAlarmManager(this).startAlarm();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static CommonActions getCommonAction(Context context) {
        return new CommonActions(context);
    }
}
