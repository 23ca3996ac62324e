package melberio.com.wplofficialapp.constants;

public class Constants {

    /**
     * Staging builds write AppLog lines; this build is the admin build, which shows the add, edit,
     * delete and score buttons.
     */
    public static final boolean STAGING = true;
    public static final boolean IS_ADMIN = true;

    // Intent and bundle keys
    public static final String BUNDLE_DATA = "bundle_data";
    public static final String NEWS = "news";
    public static final String MATCH = "match";
    public static final String FCM_TAG = "fcm_tag";

    // News types sent by the server
    public static final int IMAGE_NEWS = 1;
    public static final int VIDEO_NEWS = 2;

    // Tags of the picture in Add news
    public static final int NO_CHANGE = 0;
    public static final int NEW_PIC_ADDED = 1;
    public static final String TEMP_NEWS_PHOTO_FILE_NAME = "_news_photo.jpg";

    // Fragment tags of Home
    public static final String TAG_NEWS = "news";
    public static final String TAG_MATCHES = "matches";
    public static final String TAG_AWARDS = "awards";
    public static final String TAG_PHOTOS = "photos";
    public static final String TAG_TEAMS = "teams";
    public static final String TAG_ABOUT = "about";
}
