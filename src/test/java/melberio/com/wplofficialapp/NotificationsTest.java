/*
 * Checks the app's notification paths under Robolectric. These are pushes handed straight to the
 * messaging service, the daily alarm, and the reminder that alarm fires. It also checks a few
 * helpers: preferences, share files, alert dialogs and activity starts. Notifications are read
 * back from the shadow NotificationManager by id and opened through their content intent. Each
 * test gets a fresh TestServer, whose answers reach the app when the main looper idles.
 */
package melberio.com.wplofficialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import melberio.com.wplofficialapp.activities.AddNewsActivity;
import melberio.com.wplofficialapp.activities.HomeActivity;
import melberio.com.wplofficialapp.fragments.MatchesFragment;
import melberio.com.wplofficialapp.fragments.NewsFragment;
import melberio.com.wplofficialapp.helper.AlarmHelper;
import melberio.com.wplofficialapp.helper.DirectoryManager;
import melberio.com.wplofficialapp.helper.PreferenceManager;
import melberio.com.wplofficialapp.receiver.AlarmReceiver;
import melberio.com.wplofficialapp.utils.Alert;
import melberio.com.wplofficialapp.utils.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Reads the notification posted under this id from the shadow NotificationManager.
     */
    private static Notification notification(int id) {
        NotificationManager manager =
                (NotificationManager) TestServer.context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /** The fragment that Home shows when opened by the notification's content intent. */
    private static Object tapped(Notification notification) {
        // The content intent can hold several intents, and the last one is taken as the screen the
        // tap opens. It must target HomeActivity, and Home is then built from exactly that intent.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        Intent home = opened[opened.length - 1];
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Idling runs whatever Home posted to the main looper, so the fragment read next is the
        // one it settles on.
        TestServer.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass();
    }

    @Test
    public void eachPushOpensHomeOnItsOwnTabAndOtherTagsOnNews() {
        MyFCMListenerService service = Robolectric.setupService(MyFCMListenerService.class);
        service.onMessageReceived(new RemoteMessage(Map.of("message", "Final moved to Sunday", "tag", "transfer")));
        service.onMessageReceived(new RemoteMessage(Map.of("message", "Ticket office opens at nine", "tag", "default")));
        service.onMessageReceived(new RemoteMessage(Map.of("message", "Seals 1-0 Crabs, half time", "tag", "score")));

        // The second push, tagged default, comes back under id 1 with its message as the text and
        // opens News. The first push, tagged transfer, opens Matches.
        assertEquals("Ticket office opens at nine", notification(1).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NewsFragment.class, tapped(notification(1)));
        assertEquals(MatchesFragment.class, tapped(notification(0)));
        // A fourth push repeats the first one's message but is tagged news. It is still read back
        // under id 3 and opens News.
        service.onMessageReceived(new RemoteMessage(Map.of("message", "Final moved to Sunday", "tag", "news")));
        assertEquals(NewsFragment.class, tapped(notification(3)));
    }

    @Test
    public void theDailyReminderWaitsForTheNextEight() {
        AlarmManager alarms = (AlarmManager) TestServer.context().getSystemService(Context.ALARM_SERVICE);
        // Nothing in this test schedules an alarm, so this one was set before the test body ran.
        // It must repeat daily and fire AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The app starts again at about 15:00, in a zone where that day's 08:00 has passed.
        long utcOfDay = System.currentTimeMillis() % AlarmManager.INTERVAL_DAY;
        // utcOfDay is the milliseconds since UTC midnight. The offset is the one in [-12h, 12h)
        // that makes local time 15:00. With utcOfDay at 10:00, floorMod(15h - 10h + 12h, 24h) is
        // 17h, and minus 12h gives +5h. At 20:00 it gives 7h - 12h, which is -5h. That range keeps
        // the value inside an int for the cast.
        long offset = Math.floorMod(15 * AlarmManager.INTERVAL_HOUR - utcOfDay + AlarmManager.INTERVAL_HALF_DAY,
                AlarmManager.INTERVAL_DAY) - AlarmManager.INTERVAL_HALF_DAY;
        TimeZone zone = TimeZone.getDefault();
        // The default zone is shared by the whole JVM, so it is swapped only inside try and
        // restored in finally. Otherwise later tests would read times in this made-up zone.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Afternoon"));
        try {
            long now = System.currentTimeMillis();
            // Restarting the alarm at local 15:00 must pick the next 08:00. That trigger is later
            // than now, less than a day away, and exactly 08:00 on the local clock.
            AlarmHelper.getAlarmManager(TestServer.context()).startAlarm();
            long trigger = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs();
            assertTrue(trigger > now && trigger - now < AlarmManager.INTERVAL_DAY);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(trigger);
            assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theReminderPostsTodaysOpenMatchesAsAnEvent() {
        // Formatted in the default zone, to match the yyyy-MM-dd prefix of the match dates below.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Only the first of the three matches is both dated today and still open. The second is
        // today but completed, and the third is open but on another day. So the text must name
        // Lions vs Wolves alone.
        server.answer("matches", "{\"status\": true, \"matches\": ["
                + "{\"id\": 1, \"team_a\": \"Lions\", \"team_b\": \"Wolves\", \"date\": \"" + today + " 07:30:00\", \"is_completed\": 0},"
                + "{\"id\": 2, \"team_a\": \"Bears\", \"team_b\": \"Rhinos\", \"date\": \"" + today + " 05:00:00\", \"is_completed\": 1},"
                + "{\"id\": 3, \"team_a\": \"Sharks\", \"team_b\": \"Eagles\", \"date\": \"2020-01-01 07:30:00\", \"is_completed\": 0}]}");
        // onReceive needs nothing in its intent. Idling delivers the matches answer, and the
        // reminder is then read back under id 5.
        new AlarmReceiver().onReceive(TestServer.context(), new Intent());
        TestServer.idle();

        assertEquals("Today's matches: Lions vs Wolves", notification(5).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void studentsJsonSetsTheChildCountAndMalformedTextKeepsIt() {
        Context context = TestServer.context();
        // A two-entry array sets the child count to 2. Text that isn't JSON is still stored as
        // given, but the count stays at 2.
        PreferenceManager.setUserStudentsJson("[{\"name\": \"A\"}, {\"name\": \"B\"}]", context);
        assertEquals(2, PreferenceManager.getChildCount(context));
        PreferenceManager.setUserStudentsJson("not json", context);
        assertEquals(2, PreferenceManager.getChildCount(context));
        assertEquals("not json", PreferenceManager.getUserStudentsJson(context));
    }

    @Test
    public void directoryManagerMakesItsShareFilesUnderTheExternalFilesDir() {
        DirectoryManager directories = DirectoryManager.getInstance();
        // createShareFile must report true, and the file must then exist in the share directory,
        // under the app's external files dir.
        assertTrue(directories.createShareFile("score.png"));
        File file = new File(directories.getShareDirectory(), "score.png");
        assertTrue(file.isFile());
        assertTrue(file.getPath().startsWith(TestServer.context().getExternalFilesDir(null).getPath()));
    }

    @Test
    public void alertAddsAButtonOnlyWithBothItsWordAndItsListener() {
        DialogInterface.OnClickListener listener = (dialog, which) -> { };
        // The positive button has both a word and a listener, so it stays visible. The negative
        // button has a word but a null listener, so it must be GONE. The message is read from the
        // latest dialog.
        AlertDialog dialog = new Alert("Sure?").setPositiveButton("Yes", listener).setNegativeButton("No", null)
                .show(Robolectric.setupActivity(HomeActivity.class));
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Sure?", TestServer.dialogMessage());
    }

    @Test
    public void startActivityFinishesTheCallerWhenAsked() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The last argument, true, asks for home to be finished after AddNewsActivity is started.
        ScreenUtils.startActivity(home, AddNewsActivity.class, null, true);
        assertEquals(AddNewsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
