package melberio.com.wplofficialapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import melberio.com.wplofficialapp.utils.AppLog;

/**
 * Receiver, that will be triggered when a scheduled alarm fires
 */
public class AlarmReceiver extends BroadcastReceiver {

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Keeps this broadcast's context so that checkForEvents can use it.
		this.context = context;
		AppLog.logErrorString("AlarmHelper", "ALARM Triggered");
		checkForEvents();
	}

	private void checkForEvents() {

	}
}
