package melberio.com.wplofficialapp.constants;

public class WebConstants {

    /**
     * The server every call goes to; the system property "base.url" points it elsewhere.
     */
    public static String BASE_URL = System.getProperty("base.url", "http://localhost:8080/");

    /**
     * Key of the YouTube player API.
     */
    public static final String DEVELOPER_KEY = "";

    // Request types of HttpConnection
    public static final int GET = 1;
    public static final int POST_WITH_DATA = 2;
    public static final int POST_WITH_JSON = 3;

    // Task statuses handed to AsyncCallBack
    public static final int SUCCESS = 1;
    public static final int FAILURE_INTERNET = 2;
    public static final int FAILURE_OTHER = 3;

    // Service codes
    public static final int REGISTRATION = 100;
    public static final int GET_ALL_DATA = 101;
    public static final int GET_NEWS = 102;
    public static final int GET_MATCHES = 103;
    public static final int GET_GALLERY = 104;
    public static final int GET_TEAM = 105;
    public static final int GET_TABLE = 106;
    public static final int ADD_NEWS = 107;
    public static final int UPDATE_SCORE = 108;
    public static final int DELETE_NEWS = 109;
}
