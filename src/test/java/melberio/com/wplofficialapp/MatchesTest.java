/*
 * Checks the Matches tab and the score editor against the feed the TestServer rule serves: how
 * result and fixture rows differ, that a tap hands the match to the editor, and that the editor
 * posts both scores as JSON only when both are filled.
 */
package melberio.com.wplofficialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melberio.com.wplofficialapp.activities.EditScoreActivity;
import melberio.com.wplofficialapp.activities.HomeActivity;
import melberio.com.wplofficialapp.constants.Constants;
import melberio.com.wplofficialapp.model.Match;

@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Both helpers look a child up by id inside one row of the list.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /** Opens the Matches tab and taps one match, returning the Edit score screen it opens. */
    private EditScoreActivity editScore(int row) throws Exception {
        server.answerFeed();
        HomeActivity home = TestServer.openTab(R.id.ll_matches);
        TestServer.list(home).getChildAt(row).findViewById(R.id.rl_holder).performClick();
        // In Robolectric the tap only records an intent, so the editor is built from that intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(EditScoreActivity.class, intent).setup().get();
    }

    @Test
    public void matchesTabShowsResultsWithScoresAndFixturesWithTimes() throws Exception {
        server.answerFeed();
        RecyclerView list = TestServer.list(TestServer.openTab(R.id.ll_matches));
        // The served feed holds one finished match and then one upcoming match.
        assertEquals(2, list.getChildCount());

        View result = list.getChildAt(0);
        assertEquals("Falcons", text(result, R.id.tv_team1));
        assertEquals("12-12-2026", text(result, R.id.tv_date));
        // The " - " separator belongs to one of the two score views, since their joined texts give
        // "3 - 1".
        assertEquals("3 - 1", text(result, R.id.tv_score1) + text(result, R.id.tv_score2));
        // A result shows the score layout and hides the upcoming one; the fixture below does the
        // reverse.
        assertEquals(View.VISIBLE, visibility(result, R.id.layout_over));
        assertEquals(View.GONE, visibility(result, R.id.layout_upcoming));

        View fixture = list.getChildAt(1);
        assertEquals("Wolves", text(fixture, R.id.tv_team2));
        // Fixture times are in 12-hour form, with AM/PM and no space.
        assertEquals("07:30AM", text(fixture, R.id.tv_time));
        assertEquals(View.VISIBLE, visibility(fixture, R.id.layout_upcoming));
        assertEquals(View.GONE, visibility(fixture, R.id.layout_over));
    }

    @Test
    public void aTapOpensEditScoreWithThatMatchsScores() throws Exception {
        EditScoreActivity edit = editScore(0);
        // The match travels as a Parcelable inside a bundle extra; row 0 is the match with id 7.
        Match match = edit.getIntent().getBundleExtra(Constants.BUNDLE_DATA).getParcelable(Constants.MATCH);
        assertEquals(7, match.getId());
        assertEquals("3", ((EditText) edit.findViewById(R.id.et_score_a)).getText().toString());
        assertEquals("1", ((EditText) edit.findViewById(R.id.et_score_b)).getText().toString());
    }

    @Test
    public void editScoreNeedsBothScoresThenPostsThemWithThePushAndClosesOnStatusTrue() throws Exception {
        EditScoreActivity edit = editScore(1);
        ((EditText) edit.findViewById(R.id.et_score_a)).setText("2");
        ((EditText) edit.findViewById(R.id.et_score_b)).setText("");
        edit.buttonClick(null);
        assertEquals(edit.getString(R.string.err_pls_add_missing_data), TestServer.snackText(edit));
        // Only POSTs are counted, so the requests made while opening the tab don't matter.
        assertEquals(0, server.requests.stream().filter(r -> r.getMethod().equals("POST")).count());

        server.answer("update_score", "{\"status\": true, \"message\": \"Score updated\"}");
        ((EditText) edit.findViewById(R.id.et_score_b)).setText("4");
        ((EditText) edit.findViewById(R.id.et_pushMessage)).setText("Wolves win");
        edit.buttonClick(null);
        TestServer.idle();

        JSONObject sent = new JSONObject(server.request("update_score").getBody().readUtf8());
        // The body is parsed and printed again so spacing doesn't matter. Row 1 is match 8, and
        // the scores must be numbers, not strings.
        assertEquals("{\"id\":8,\"team_a_score\":2,\"team_b_score\":4,\"push\":\"Wolves win\"}", sent.toString());
        assertEquals("Score updated", TestServer.snackText(edit));
        assertTrue(edit.isFinishing());
    }
}
