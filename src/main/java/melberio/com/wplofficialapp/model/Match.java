/*
 * Holds one fixture. Gson fills the fields from the server's JSON by field name. The object is
 * passed between screens by writing it to a Parcel and reading it back, and it is read only
 * through its getters.
 */
package melberio.com.wplofficialapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fixture as the server sends it. Parcelable, so it travels in the intent bundle to Edit
 * score. is_completed is 1 once the match is over.
 */
public class Match implements Parcelable {

    int id;
    String team_a;
    String team_b;
    int team_a_score;
    int team_b_score;
    String date;
    int is_completed;

    /**
     * Reads in exactly the order writeToParcel writes: an int, two strings, two ints, a string and
     * an int. If either side changes without the other, values land in the wrong fields.
     */
    protected Match(Parcel in) {
        id = in.readInt();
        team_a = in.readString();
        team_b = in.readString();
        team_a_score = in.readInt();
        team_b_score = in.readInt();
        date = in.readString();
        is_completed = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(team_a);
        dest.writeString(team_b);
        dest.writeInt(team_a_score);
        dest.writeInt(team_b_score);
        dest.writeString(date);
        dest.writeInt(is_completed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR so that a bundle's getParcelable can rebuild a Match.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    /**
     * The id is the value sent back as "id" when a score is updated.
     */
    public int getId() {
        return id;
    }

    public String getTeam_a() {
        return team_a;
    }

    public String getTeam_b() {
        return team_b;
    }

    public int getTeam_a_score() {
        return team_a_score;
    }

    public int getTeam_b_score() {
        return team_b_score;
    }

    public String getDate() {
        return date;
    }

    public int getIs_completed() {
        return is_completed;
    }
}
