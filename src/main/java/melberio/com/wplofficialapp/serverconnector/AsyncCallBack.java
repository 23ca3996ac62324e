/*
 * Callback that hands back a raw response with its service code and status.
 */
package melberio.com.wplofficialapp.serverconnector;

public interface AsyncCallBack {

    void onTaskCompleted(String response, int serviceCode, int status);
}
