package melberio.com.wplofficialapp.serverconnector;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

/**
 * Runs a POST on the calling thread, with a built body or a JSON text, and returns the answer's
 * body.
 */
public class OkHTTPPost {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public String run(String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        return OkHTTPGet.client.newCall(request).execute().body().string();
    }

    public String run(String url, String json) throws IOException {
        return run(url, RequestBody.create(JSON, json));
    }
}
