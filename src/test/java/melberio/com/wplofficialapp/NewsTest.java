/*
 * Covers the news list on home, its search, the detail screen and its edit and delete actions,
 * using the feed the TestServer rule serves. Detail screens are built directly from a bundle
 * holding a News that Gson parsed from the same feed JSON. That way tests reach a detail without
 * tapping through the list.
 */
package melberio.com.wplofficialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import melberio.com.wplofficialapp.activities.AddNewsActivity;
import melberio.com.wplofficialapp.activities.HomeActivity;
import melberio.com.wplofficialapp.activities.NewsDetailActivity;
import melberio.com.wplofficialapp.constants.Constants;
import melberio.com.wplofficialapp.model.News;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Rule
    public TestServer server = new TestServer();

    private static List<String> titles(HomeActivity home) {
        RecyclerView list = TestServer.list(home);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Parses one item of the feed's news array into the app's model. Index 0 has id 1, and index 1
     * is the item with a video.
     */
    private static News news(int index) throws Exception {
        return new Gson().fromJson(new JSONObject(TestServer.FEED).getJSONArray("news").get(index).toString(),
                News.class);
    }

    /**
     * Returns the controller, not the activity, so a test can drive later lifecycle steps such as
     * pause and resume.
     */
    private ActivityController<NewsDetailActivity> detail(News news) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.NEWS, news);
        Intent intent = new Intent(TestServer.context(), NewsDetailActivity.class).putExtra(Constants.BUNDLE_DATA, bundle);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
    }

    private NewsDetailActivity openDetail(News news) {
        return detail(news).get();
    }

    @Test
    public void newsTabListsTheServersNewsSearchFiltersItAndATapOpensTheDetail() throws Exception {
        server.answerFeed();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        TestServer.idle();
        server.request("news");
        assertEquals(List.of("Season opens", "Opening highlights"), titles(home));

        SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The search ignores case: the upper-case query still finds "Opening highlights".
        search.setQuery("HIGHLIGHT", false);
        assertEquals(List.of("Opening highlights"), titles(home));
        // Queries match the body text as well, since "two groups" is in neither title.
        search.setQuery("two groups", false);
        assertEquals(List.of("Season opens"), titles(home));
        search.setQuery("", false);
        assertEquals(2, titles(home).size());

        // Row 1 is the second news item, the one with the video.
        TestServer.list(home).getChildAt(1).findViewById(R.id.rl_holder).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        News opened = detail.getBundleExtra(Constants.BUNDLE_DATA).getParcelable(Constants.NEWS);
        assertEquals(2, opened.getId());
        assertEquals("https://youtu.be/dQw4w9WgXcQ", opened.getVideourl());
    }

    @Test
    public void detailOfAVideoShowsItsDateInTheDeviceZoneAndPlaysItsYouTubeId() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched to a fixed-offset one and restored in finally, so the shown
        // time doesn't depend on the machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            ActivityController<NewsDetailActivity> controller = detail(news(1));
            NewsDetailActivity detail = controller.get();

            assertEquals("Opening highlights", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
            // The date shows as day-month-year and 12-hour time after the "Published on" prefix.
            assertEquals("Published on 12-12-2026 05:50 PM",
                    ((TextView) detail.findViewById(R.id.tv_dateTime)).getText().toString());
            YouTubePlayerSupportFragment player = (YouTubePlayerSupportFragment) detail.getSupportFragmentManager()
                    .findFragmentById(R.id.youtube_fragment);
            // The player gets only the 11-character id cut from the item's youtu.be link, and
            // plays it without a tap.
            assertEquals("dQw4w9WgXcQ", player.getPlayer().getVideoId());
            assertTrue(player.getPlayer().isPlaying());
            // Coming back to the screen keeps the video where it was.
            controller.pause().resume();
            // One load in total means resuming didn't cue the video again.
            assertEquals(1, player.getPlayer().getLoads());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void editOpensAddNewsAndDeleteAsksPostsTheIdAndClosesOnlyOnStatusTrue() throws Exception {
        NewsDetailActivity detail = openDetail(news(0));
        detail.findViewById(R.id.tv_edit).performClick();
        assertEquals(AddNewsActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        server.answer("delete_news", "{\"status\": false, \"message\": \"No news with id 1\"}");
        detail.findViewById(R.id.tv_delete).performClick();
        // Delete first shows a confirmation dialog with the delete_news text.
        assertEquals(detail.getString(R.string.delete_news), TestServer.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idle();

        // The id is posted as a form-encoded body: id=1 for the first news item.
        assertEquals("id=1", server.request("delete_news").getBody().readUtf8());
        assertEquals("No news with id 1", TestServer.snackText(detail));
        // A false status shows the server's message and keeps the screen open.
        assertFalse(detail.isFinishing());

        server.answer("delete_news", "{\"status\": true, \"message\": \"News deleted\"}");
        detail.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void deniedPermissionWithCodeOneShowsTheAlert() throws Exception {
        NewsDetailActivity detail = openDetail(news(0));
        // The result is fed in directly, with no request made before it; request code 1 with a
        // denial is what brings up the alert.
        detail.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(detail.getString(R.string.permission_denied), TestServer.dialogMessage());
    }
}
