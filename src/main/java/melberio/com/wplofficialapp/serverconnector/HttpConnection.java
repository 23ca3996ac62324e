/*
 * Runs one HTTP request on a background thread and reports the body to an AsyncCallBack. The
 * constructor stores all inputs and starts the request straight away, so creating the object is
 * the call. Without a network connection the callback runs synchronously inside the constructor
 * with an empty string and FAILURE_INTERNET. Otherwise PostTask chooses GET, form POST or JSON
 * POST from the request type. Its result goes back on the main thread as SUCCESS or FAILURE_OTHER.
 */
package melberio.com.wplofficialapp.serverconnector;

import android.content.Context;
import android.os.AsyncTask;

import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import org.json.JSONObject;

import melberio.com.wplofficialapp.application.AppController;
import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.utils.AppLog;

public class HttpConnection {

    private AsyncCallBack callBackInterface;
    private String url;
    /**
     * Not used by the request itself; it is passed back to the callback so one listener can tell
     * its requests apart.
     */
    private int SERVICE_CODE;
    private RequestBody requestBody;
    private JSONObject jsonParams;
    private Context con;
    private int REQUEST_TYPE;

    public HttpConnection(Context con, AsyncCallBack callBackInterface, int SERVICE_CODE, String url,
                          RequestBody requestBody, JSONObject jsonObject, int reqType) {

        this.con = con;
        this.callBackInterface = callBackInterface;
        this.SERVICE_CODE = SERVICE_CODE;
        this.url = url;
        this.requestBody = requestBody;
        this.jsonParams = jsonObject;
        this.REQUEST_TYPE = reqType;
        // start threading only when device is connected to internet

        if (AppController.getCommonAction(con).isNetworkConnected()) {

            // Network Request Initialize
            new PostTask().execute(reqType);

        } else {
            // if internet is not available
            callBackInterface.onTaskCompleted("", SERVICE_CODE, WebConstants.FAILURE_INTERNET);
        }
    }


    /**
     * doInBackground runs off the main thread and must not touch the UI. onPostExecute runs on the
     * main thread, so the callback is invoked there.
     */
    public class PostTask extends AsyncTask<Integer, Void, String> {

        String response = null;

        @Override
        protected String doInBackground(Integer... reqType) {
            // A request type that matches none of the branches leaves response null, which is
            // reported as FAILURE_OTHER.
            if (reqType[0] == WebConstants.GET) {
                OkHTTPGet getHttp = new OkHTTPGet();
                try {
                    response = getHttp.run(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning null turns any I/O failure into FAILURE_OTHER in onPostExecute.
                    // Only IOException is caught in this branch.
                    return null;
                }
            } else if (reqType[0] == WebConstants.POST_WITH_DATA) {
                OkHTTPPost postHttp = new OkHTTPPost();
                try {
                    AppLog.logString("TO SERVER", url);
                    response = postHttp.run(url, requestBody);

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }else if(reqType[0]==WebConstants.POST_WITH_JSON){
                OkHTTPPost postHttp = new OkHTTPPost();
                try {
                    // jsonParams must not be null for this type; a null value throws inside the
                    // try, returns null and is reported as a failure.
                    AppLog.logString("TO SERVER", jsonParams.toString());
                    response = postHttp.run(url, jsonParams.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A literal "error" body counts as a failure, like null.
            if (result != null && !result.equals("error")) {
                AppLog.logString("FROM SERVER", "RESPONSE---" + result);
                callBackInterface.onTaskCompleted(result, SERVICE_CODE, WebConstants.SUCCESS);

            } else {

                // On failure the callback gets null here, not the empty string used when there is
                // no connection.
                callBackInterface.onTaskCompleted(result, SERVICE_CODE, WebConstants.FAILURE_OTHER);
            }

        }

    }


}
