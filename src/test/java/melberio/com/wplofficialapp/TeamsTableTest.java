/*
 * Checks the teams and points-table tabs against the feed, and against a false status answer.
 * texts() flattens each laid-out row into its visible strings. That lets group headers and team
 * rows be compared in one list.
 */
package melberio.com.wplofficialapp;

import static org.junit.Assert.assertEquals;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melberio.com.wplofficialapp.activities.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class TeamsTableTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * For each row, joins the text of every given id found in it, separated by spaces, and trims
     * the result. Ids missing from a row add nothing, so a header gives just "Group A" while a
     * table row gives "Falcons 3 1 1 0 0".
     */
    private static List<String> texts(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                TextView view = list.getChildAt(i).findViewById(id);
                row.append(view == null ? "" : view.getText() + " ");
            }
            rows.add(row.toString().trim());
        }
        return rows;
    }

    @Test
    public void eightTeamsShowInBlocksOfFourUnderGroupHeaders() throws Exception {
        server.answerFeed();
        RecyclerView list = TestServer.list(TestServer.openTab(R.id.ll_teams));
        // Eight teams appear in two blocks of four, each block under its group header row.
        assertEquals(List.of("Group A", "Falcons", "Tigers", "Sharks", "Eagles",
                "Group B", "Lions", "Wolves", "Bears", "Rhinos"), texts(list, R.id.tv_GroupName, R.id.tv_teamName));
    }

    @Test
    public void tableRowsShowTheirFiguresInTheirGroupsColour() throws Exception {
        server.answerFeed();
        HomeActivity home = TestServer.openTab(R.id.ll_table);
        RecyclerView list = TestServer.list(home);
        assertEquals(List.of("Falcons 3 1 1 0 0", "Lions 1 2 0 1 1", "Bears 0 0 0 0 0", "Rhinos 4 3 1 1 1"),
                texts(list, R.id.tv_teamName, R.id.tv_points, R.id.tv_matches, R.id.tv_won, R.id.tv_drawn, R.id.tv_lost));
        // Row i's card must use the i-th colour in this list.
        int[] colours = {R.color.DarkGray, R.color.MediumPurple, R.color.SkyBlue, R.color.Peru};
        for (int i = 0; i < colours.length; i++) {
            CardView card = list.getChildAt(i).findViewById(R.id.card_view);
            assertEquals(ContextCompat.getColor(home, colours[i]), card.getCardBackgroundColor().getDefaultColor());
        }
    }

    @Test
    public void falseStatusShowsTheServersMessage() {
        // all_data also answers false, so the snackbar must carry the teams answer's message.
        server.answer("all_data", "{\"status\": false, \"message\": \"Feed closed\"}");
        server.answer("teams", "{\"status\": false, \"message\": \"Teams are not out yet\"}");
        HomeActivity home = TestServer.openTab(R.id.ll_teams);
        assertEquals("Teams are not out yet", TestServer.snackText(home));
    }
}
