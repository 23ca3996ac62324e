/*
 * Fetches the match list whenever an alarm broadcast arrives and posts a notification naming
 * today's unfinished matches. onReceive stores the context, then starts the matches request with
 * this receiver as the callback. The network layer later calls onTaskCompleted with the raw
 * response. That method parses it, filters matches by today's date, and posts at most one
 * notification through the shared NotificationManager.
 */
package melberio.com.wplofficialapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.helper.NotificationManager;
import melberio.com.wplofficialapp.model.Match;
import melberio.com.wplofficialapp.serverconnector.AsyncCallBack;
import melberio.com.wplofficialapp.serverconnector.WebServices;
import melberio.com.wplofficialapp.utils.AppLog;

/**
 * Receiver, that will be triggered when a scheduled alarm fires
 */
public class AlarmReceiver extends BroadcastReceiver implements AsyncCallBack {

	/**
	 * Set in onReceive and used later in onTaskCompleted to read string resources and build the
	 * notification, so onReceive must run first.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Must be stored before the request starts, because an offline check can call
		// onTaskCompleted synchronously inside the request call.
		this.context = context;
		AppLog.logErrorString("AlarmHelper", "ALARM Triggered");
		checkForEvents();
	}

	private void checkForEvents() {
		// The response arrives through onTaskCompleted, tagged with the GET_MATCHES service code.
		WebServices.getMatches(context, this, WebConstants.GET_MATCHES);
	}

	/**
	 * Posts one "event" notification naming the matches dated today that are not completed yet.
	 * Failures and days without such matches post nothing.
	 */
	@Override
	public void onTaskCompleted(String response, int serviceCode, int taskStatus) {
		if (taskStatus != WebConstants.SUCCESS) {
			return;
		}
		try {
			JSONObject responseJSON = new JSONObject(response);
			if (!responseJSON.getBoolean("status")) {
				return;
			}
			// Uses the device's local date, so a match dated "2024-05-01 19:30" counts as today
			// when the local day is 2024-05-01.
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			JSONArray matches = responseJSON.getJSONArray("matches");
			ArrayList<String> todays = new ArrayList<>();
			for (int i = 0; i < matches.length(); i++) {
				// Each array element is turned back into JSON text so Gson can map it onto Match.
				Match match = new Gson().fromJson(matches.getJSONObject(i) + "", Match.class);
				if (match.getDate().startsWith(today) && match.getIs_completed() != 1) {
					todays.add(match.getTeam_a() + " vs " + match.getTeam_b());
				}
			}
			if (!todays.isEmpty()) {
				NotificationManager.getNotificationManager(context).sendNotification(
						context.getString(R.string.todays_matches, TextUtils.join(", ", todays)), "event",
						context.getString(R.string.app_name));
			}
		} catch (Exception e) {
			AppLog.logException("AlarmReceiver", e);
		}
	}
}
