/*
 * Gathers the app's server requests. Every method adds a fixed path to BASE_URL and creates an
 * HttpConnection with the caller's callback, the service code, a request type, and either a body
 * or a JSON object. The six GET calls share one private helper. The three write calls build a
 * multipart form, a JSON object or a URL-encoded form. The HttpConnection is not kept, so the
 * outcome reaches the caller only through AsyncCallBack with the service code it passed in.
 */
package melberio.com.wplofficialapp.serverconnector;

import android.content.Context;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import melberio.com.wplofficialapp.constants.WebConstants;

/**
 * Every server call of the app. Each one builds its request from WebConstants.BASE_URL and hands it
 * to HttpConnection, which answers the callback with the caller's service code.
 */
public class WebServices {

    /**
     * No separator is added, so BASE_URL must end with a slash for the path to form its own
     * segment. Both the body and the JSON are null for GET.
     */
    private static void get(Context context, AsyncCallBack callBack, int serviceCode, String path) {
        new HttpConnection(context, callBack, serviceCode, WebConstants.BASE_URL + path, null, null, WebConstants.GET);
    }

    /**
     * The answer of this call is the one the tabs parse for both their "matches" and "news"
     * arrays.
     */
    public static void getAllData(Context context, AsyncCallBack callBack, int serviceCode) {
        get(context, callBack, serviceCode, "all_data");
    }

    public static void getNews(Context context, AsyncCallBack callBack, int serviceCode) {
        get(context, callBack, serviceCode, "news");
    }

    public static void getMatches(Context context, AsyncCallBack callBack, int serviceCode) {
        get(context, callBack, serviceCode, "matches");
    }

    public static void getGallery(Context context, AsyncCallBack callBack, int serviceCode) {
        get(context, callBack, serviceCode, "gallery");
    }

    public static void getTeams(Context context, AsyncCallBack callBack, int serviceCode) {
        get(context, callBack, serviceCode, "teams");
    }

    /**
     * The server path is "points_table", which differs from the method name.
     */
    public static void getTable(Context context, AsyncCallBack callBack, int serviceCode) {
        get(context, callBack, serviceCode, "points_table");
    }

    /**
     * Uploads a news item as a multipart form; youtubeUrl may be empty.
     */
    public static void add_news(Context context, AsyncCallBack callBack, int serviceCode, String title,
                                String details, String youtubeUrl, File image) {
        // The image part is sent as image/jpeg under the file's own name, so the image must not be
        // null.
        RequestBody body = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("title", title)
                .addFormDataPart("news", details)
                .addFormDataPart("videourl", youtubeUrl)
                .addFormDataPart("image", image.getName(), RequestBody.create(MediaType.parse("image/jpeg"), image))
                .build();
        // POST_WITH_DATA takes the built body, and the JSON argument is left null.
        new HttpConnection(context, callBack, serviceCode, WebConstants.BASE_URL + "add_news", body, null,
                WebConstants.POST_WITH_DATA);
    }

    public static void updateScore(Context context, AsyncCallBack callBack, int serviceCode, int id, int scoreA,
                                   int scoreB, String push) {
        // An example: id 7 with scores 3 and 1 gives
        // {"id":7,"team_a_score":3,"team_b_score":1,"push":push}. A null push is simply left out,
        // because put with a null value removes the key.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("team_a_score", scoreA);
            json.put("team_b_score", scoreB);
            json.put("push", push);
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, and these are neither.
        }
        // POST_WITH_JSON takes the JSON object, and the body is left null.
        new HttpConnection(context, callBack, serviceCode, WebConstants.BASE_URL + "update_score", null, json,
                WebConstants.POST_WITH_JSON);
    }

    public static void deleteNews(Context context, AsyncCallBack callBack, int serviceCode, int id) {
        // The id is sent as a URL-encoded form field; for example, 42 gives "id=42".
        RequestBody body = new FormEncodingBuilder().add("id", String.valueOf(id)).build();
        new HttpConnection(context, callBack, serviceCode, WebConstants.BASE_URL + "delete_news", body, null,
                WebConstants.POST_WITH_DATA);
    }
}
