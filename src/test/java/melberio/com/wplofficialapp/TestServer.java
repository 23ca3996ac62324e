package melberio.com.wplofficialapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import melberio.com.wplofficialapp.activities.HomeActivity;
import melberio.com.wplofficialapp.constants.WebConstants;

/**
 * A server shaped as ../shared/API.md for each test: answers are set per path, requests are kept.
 * Requests run at once on the calling thread, their answers arrive when the main looper idles. The
 * app's singletons start afresh for each test, as they do for each process.
 */
public class TestServer extends ExternalResource {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new HashMap<>();
    public final List<RecordedRequest> requests = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = answers.get(request.getPath().substring(1));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        WebConstants.BASE_URL = server.url("/").toString();
    }

    /**
     * Resets the singletons after each test, as the next test's application is made before it
     * starts.
     */
    @Override
    protected void after() {
        try {
            server.shutdown();
            for (String[] field : new String[][]{{"helper.AlarmHelper", "alarmHelper"},
                    {"helper.NotificationManager", "notificationManager"}, {"fragments.HomeFragment", "allData"},
                    {"activities.HomeActivity", "mDataList"}, {"fragments.PhotosFragment", "mDataList"},
                    {"utils.ProgressUtil", "mProgressUtil"}}) {
                Field f = Class.forName("melberio.com.wplofficialapp." + field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
            Field topics = FirebaseMessaging.class.getDeclaredField("topics");
            topics.setAccessible(true);
            ((Set<?>) topics.get(FirebaseMessaging.getInstance())).clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void answer(String path, String json) {
        answers.put(path, json);
    }

    /** The feed of all_data.json, kept for all_data and cut into the answers of the lists. */
    public static final String FEED = feed();

    public void answerFeed() throws Exception {
        answer("all_data", FEED);
        JSONObject feed = new JSONObject(FEED);
        for (String[] list : new String[][]{{"news", "news"}, {"matches", "matches"}, {"gallery", "photos"},
                {"teams", "teams"}, {"points_table", "points_table"}}) {
            answer(list[0], new JSONObject().put("status", true).put(list[1], feed.get(list[1])).toString());
        }
    }

    private static String feed() {
        try (java.io.InputStream in = TestServer.class.getResourceAsStream("/all_data.json")) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The only request made to path, failing when there is none. */
    public RecordedRequest request(String path) {
        for (RecordedRequest request : requests) {
            if (request.getPath().equals("/" + path)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + path + " in " + requests);
    }

    /** Starts Home as the launcher flow does and opens one drawer item. */
    public static HomeActivity openTab(int drawerItem) {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        idle();
        home.findViewById(drawerItem).performClick();
        idle();
        return home;
    }

    /** The shown list, laid out on a tall screen so that every row is a child. */
    public static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(online);
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** The text of the snackbar shown last in the activity, or null. */
    public static String snackText(Activity activity) {
        idle();
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text, found);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    /** The message of the dialog shown last, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
