package melberio.com.wplofficialapp.serverconnector;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

/**
 * Runs a GET on the calling thread and returns the answer's body.
 */
public class OkHTTPGet {

    static final OkHttpClient client = new OkHttpClient();

    public String run(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        return client.newCall(request).execute().body().string();
    }
}
