/*
 * One points-table row, filled by Gson from server JSON whose keys must equal these field names.
 * It has getters only.
 */
package melberio.com.wplofficialapp.model;

/**
 * One row of the points table; group is "A" to "D".
 */
public class Table {

    String name;
    /**
     * Taken as sent by the server; nothing here computes it from won, drawn or lost.
     */
    int pts;
    int matches;
    int won;
    int drawn;
    int lost;
    String group;

    public String getName() {
        return name;
    }

    public int getPts() {
        return pts;
    }

    public int getMatches() {
        return matches;
    }

    public int getWon() {
        return won;
    }

    public int getDrawn() {
        return drawn;
    }

    public int getLost() {
        return lost;
    }

    public String getGroup() {
        return group;
    }
}
