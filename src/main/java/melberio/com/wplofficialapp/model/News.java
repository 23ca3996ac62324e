/*
 * Holds one news item. Gson fills it from the server's JSON by field name, and it travels to the
 * detail screen through a Parcel. It is read only through its getters.
 */
package melberio.com.wplofficialapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item as the server sends it. Parcelable, so it travels in the intent bundle to the
 * detail screen. created_date is "yyyy-MM-dd HH:mm:ss" in UTC.
 */
public class News implements Parcelable {

    int id;
    String title;
    String news;
    /**
     * The type matches Constants.IMAGE_NEWS (1) or VIDEO_NEWS (2), which tell which of imageurl
     * and videourl applies.
     */
    int type;
    String imageurl;
    String videourl;
    String created_date;

    /**
     * Reads in the same order writeToParcel writes: an int, two strings, an int and three strings.
     * Both methods must change together.
     */
    protected News(Parcel in) {
        id = in.readInt();
        title = in.readString();
        news = in.readString();
        type = in.readInt();
        imageurl = in.readString();
        videourl = in.readString();
        created_date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(news);
        dest.writeInt(type);
        dest.writeString(imageurl);
        dest.writeString(videourl);
        dest.writeString(created_date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needed by Parcelable so that the detail screen can rebuild the News from its bundle.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    /**
     * The id is the value sent to the delete call.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNews() {
        return news;
    }

    public int getType() {
        return type;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getCreated_date() {
        return created_date;
    }
}
