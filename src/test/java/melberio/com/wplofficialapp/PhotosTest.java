/*
 * Checks the photos tab. Its grid is filled from the kept all_data feed or, when that feed answers
 * false, from the gallery request. A tap on a thumbnail opens the slideshow at that photo.
 */
package melberio.com.wplofficialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melberio.com.wplofficialapp.activities.HomeActivity;
import melberio.com.wplofficialapp.fragments.SlideShowDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void keptFeedFillsTheGridAndATapOpensTheSlideshowAtThatPhoto() throws Exception {
        server.answerFeed();
        HomeActivity home = TestServer.openTab(R.id.ll_photos);
        RecyclerView grid = TestServer.list(home);
        // The list is laid out tall enough for every row to be a child. So with the feed kept, all
        // three photos show and no /gallery request is sent.
        assertEquals(3, grid.getChildCount());
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().equals("/gallery")));

        // Tapping the second row's thumbnail must open the dialog tagged slideshow on item 1 of
        // all 3 photos.
        grid.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        TestServer.idle();
        SlideShowDialogFragment slideshow =
                (SlideShowDialogFragment) home.getSupportFragmentManager().findFragmentByTag("slideshow");
        ViewPager pager = (ViewPager) slideshow.getView();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void withoutAKeptFeedTheGalleryRequestFillsTheGrid() throws Exception {
        server.answerFeed();
        // This answer replaces the all_data feed set just above, so the tab must fall back to the
        // gallery request. request() throws if that request was never sent.
        server.answer("all_data", "{\"status\": false, \"message\": \"Feed closed\"}");
        HomeActivity home = TestServer.openTab(R.id.ll_photos);

        server.request("gallery");
        assertEquals(new JSONObject(TestServer.FEED).getJSONArray("photos").length(),
                TestServer.list(home).getChildCount());
    }
}
