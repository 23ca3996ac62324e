/*
 * Checks the splash screen's three outcomes. A stored FCM token subscribes to news and opens Home.
 * A first launch waits for the token refresh before opening Home. Being offline keeps the splash
 * open with the no-internet snackbar. Each test advances the main looper by 500 ms so the splash's
 * delayed work can run.
 */
package melberio.com.wplofficialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melberio.com.wplofficialapp.activities.HomeActivity;
import melberio.com.wplofficialapp.activities.SplashActivity;
import melberio.com.wplofficialapp.helper.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void storedTokenSubscribesAndOpensHome() {
        PreferenceManager.saveFCMToken("stored-token", TestServer.context());
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // idleFor moves the looper's clock on by half a second, running anything the splash posted
        // with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("news"));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchOpensHomeWhenTheTokenRefreshArrives() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // With no stored token, nothing has been started yet: Home waits for the refresh.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Robolectric.setupService(MyFCMInstanceIdService.class).onTokenRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PreferenceManager.getPrefFcmToken(splash));
        // The same token must be read through the helper and straight from shared preferences
        // under PREF_GCM_TOKEN.
        assertEquals(token, PreferenceManager.getSharedPreference(splash)
                .getString(PreferenceManager.PREF_GCM_TOKEN, null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineStaysWithTheNoInternetMessage() {
        // Going offline clears the active network. The splash must then show the no-internet text,
        // start nothing and stay open.
        TestServer.setOnline(false);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        SplashActivity splash = controller.get();
        assertEquals(splash.getString(R.string.text_no_internet), TestServer.snackText(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
