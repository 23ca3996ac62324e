/*
 * Starts a Python server script as a child process and points the app's base URL at it. The launch
 * is then walked as a device would do it: the launcher activity from the package's launch intent,
 * a token refresh, then home built from the splash's next intent. The news rows are polled for and
 * printed, and the process is destroyed in finally.
 */
package melberio.com.wplofficialapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melberio.com.wplofficialapp.activities.HomeActivity;
import melberio.com.wplofficialapp.constants.WebConstants;

/**
 * Starts the app as a launcher does, against the stand-in server in stubs/ (README, "Start the
 * app"): the splash, the token refresh that the host delivers, then Home with the server's news.
 * Not one of the tests; run it with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The port comes from the port system property, or 8080 when it is unset.
        String port = System.getProperty("port", "8080");
        Process server = new ProcessBuilder("python3", "stubs/server.py", port).inheritIO().start();
        try {
            waitForPort(Integer.parseInt(port));
            WebConstants.BASE_URL = "http://localhost:" + port + "/";

            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcherClass =
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
            System.out.println("Launched " + launcherClass.getSimpleName());
            // Half a second of main-looper time lets any delayed work the splash posted run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            Robolectric.setupService(MyFCMInstanceIdService.class).onTokenRefresh();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();

            RecyclerView list = null;
            // At most 200 polls 50 ms apart, about 10 seconds of real time, because the reply
            // comes over a real socket.
            for (int i = 0; i < 200 && (list == null || list.getChildCount() == 0); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                list = home.findViewById(R.id.recycler_view);
            }
            System.out.println("On " + home.getClass().getSimpleName() + ", " + list.getAdapter().getItemCount()
                    + " news from " + WebConstants.BASE_URL + ":");
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
                TextView date = list.getChildAt(i).findViewById(R.id.tv_dateTime);
                System.out.println("  " + date.getText() + "  " + title.getText());
            }
        } finally {
            server.destroy();
        }
    }

    private static void waitForPort(int port) throws InterruptedException {
        // Up to 100 connection attempts 100 ms apart, about 10 seconds, before giving up.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("localhost", port)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in server did not start on port " + port);
    }
}
