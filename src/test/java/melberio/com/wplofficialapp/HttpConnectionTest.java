/*
 * Runs HttpConnection directly against the TestServer rule, collecting every callback as "code
 * status body", so one list comparison checks both what was answered and in what order.
 */
package melberio.com.wplofficialapp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.serverconnector.AsyncCallBack;
import melberio.com.wplofficialapp.serverconnector.HttpConnection;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

    @Rule
    public TestServer server = new TestServer();

    private final List<String> answers = new ArrayList<>();
    private final AsyncCallBack callBack = new AsyncCallBack() {
        @Override
        public void onTaskCompleted(String response, int serviceCode, int status) {
            answers.add(serviceCode + " " + status + " " + response);
        }
    };

    private void get(int serviceCode, String path) {
        new HttpConnection(TestServer.context(), callBack, serviceCode, WebConstants.BASE_URL + path, null, null,
                WebConstants.GET);
    }

    @Test
    public void offlineAnswersFailureInternetBeforeTheConstructorReturns() {
        TestServer.setOnline(false);
        get(1, "a");
        // Offline, the callback runs within the constructor with an empty response, and no request
        // reaches the server.
        assertEquals(List.of("1 " + WebConstants.FAILURE_INTERNET + " "), answers);
        assertEquals(0, server.requests.size());
    }

    @Test
    public void errorBodyAndFailedRequestAnswerFailureOther() {
        server.answer("a", "error");
        get(1, "a");
        // Nothing answers on localhost port 1, so the second request fails and reports a null
        // body.
        WebConstants.BASE_URL = "http://localhost:1/";
        get(2, "a");
        TestServer.idle();
        assertEquals(List.of("1 " + WebConstants.FAILURE_OTHER + " error", "2 " + WebConstants.FAILURE_OTHER + " null"),
                answers);
    }

    @Test
    public void requestsInFlightTogetherKeepTheirOwnUrls() {
        List<Runnable> pending = new ArrayList<>();
        // Tasks are queued instead of run, so both connections exist before either executes; each
        // answer must still come from its own path.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        server.answer("a", "{\"a\": 1}");
        server.answer("b", "{\"b\": 2}");
        get(1, "a");
        get(2, "b");
        pending.forEach(Runnable::run);
        TestServer.idle();
        assertEquals(List.of("1 " + WebConstants.SUCCESS + " {\"a\": 1}", "2 " + WebConstants.SUCCESS + " {\"b\": 2}"),
                answers);
    }
}
