package melberio.com.wplofficialapp.model;

/**
 * A team, or a group header row of the teams list when header is set.
 */
public class Team {

    String name;
    boolean header;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
