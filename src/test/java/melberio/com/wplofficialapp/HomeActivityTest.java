/*
 * Starts the home screen with the TestServer rule answering the feed, then checks what the screen
 * does with the reply. Covered: the feed and ad list kept in static fields, the update dialog for
 * a newer version code, the server's message on a false status, drawer navigation and titles,
 * notification tags choosing the first fragment, and the exit confirmation on back.
 */
package melberio.com.wplofficialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import melberio.com.wplofficialapp.activities.HomeActivity;
import melberio.com.wplofficialapp.constants.Constants;
import melberio.com.wplofficialapp.fragments.AboutFragment;
import melberio.com.wplofficialapp.fragments.AwardsFragment;
import melberio.com.wplofficialapp.fragments.HomeFragment;
import melberio.com.wplofficialapp.fragments.MatchesFragment;
import melberio.com.wplofficialapp.fragments.NewsFragment;
import melberio.com.wplofficialapp.fragments.PhotosFragment;
import melberio.com.wplofficialapp.fragments.TableFragment;
import melberio.com.wplofficialapp.fragments.TeamsFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * The notification tag travels as an intent extra. setup runs create through resume, and
     * idling lets the feed reply arrive before the caller looks.
     */
    private HomeActivity startHome(String tag) {
        Intent intent = new Intent(TestServer.context(), HomeActivity.class).putExtra(Constants.FCM_TAG, tag);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestServer.idle();
        return home;
    }

    private static Class<?> shownFragment(HomeActivity home) {
        // Whatever fragment sits in the frame container now, or null when none has been added.
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return fragment == null ? null : fragment.getClass();
    }

    /**
     * The buttons belong to the support AlertDialog, so the latest dialog is cast to it; idling
     * lets the click's effect settle.
     */
    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        TestServer.idle();
    }

    @Test
    public void feedIsKeptAndTheBannerRotatesTheAds() throws Exception {
        server.answerFeed();
        HomeActivity home = startHome(null);

        // The whole reply is kept in a static field of HomeFragment, equal to the text that was
        // served.
        assertEquals(TestServer.FEED, HomeFragment.allData);
        // Both ads from the feed end up in the banner list, in the feed's order.
        assertEquals(2, HomeActivity.mDataList.size());
        assertEquals("http://localhost:1/ad2.png", HomeActivity.mDataList.get(1).getUrl());
        // With no tag, news is shown first.
        assertSame(NewsFragment.class, shownFragment(home));
    }

    @Test
    public void aFeedArrivingAfterHomeIsDestroyedStartsNoRotation() throws Exception {
        server.answerFeed();
        // Built step by step so the activity can be torn down before the feed's reply is handled.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create().start().resume();
        home.pause().stop().destroy();
        TestServer.idle();

        assertEquals(TestServer.FEED, HomeFragment.allData);
        // There is no assertion here; the test passes if a minute of main-looper time runs without
        // anything posted for the destroyed activity failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    @Test
    public void newerServerVersionOpensTheUpdateDialogAndItsStorePage() throws Exception {
        // Only the version code in the served feed is raised, from 1 to 2.
        server.answer("all_data", TestServer.FEED.replace("\"versionCode\": 1", "\"versionCode\": 2"));
        HomeActivity home = startHome(null);

        assertEquals(home.getString(R.string.update_available), TestServer.dialogMessage());
        // With an update pending, the banner list is never filled.
        assertNull(HomeActivity.mDataList);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens the store page of the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=melberio.com.wplofficialapp",
                store.getDataString());
    }

    @Test
    public void falseStatusShowsTheServersMessage() {
        server.answer("all_data", "{\"status\": false, \"message\": \"Feed closed\"}");
        HomeActivity home = startHome(null);

        assertEquals("Feed closed", TestServer.snackText(home));
        // A false status stores no feed data.
        assertNull(HomeFragment.allData);
    }

    @Test
    public void drawerItemsShowTheirFragmentsUnderTheirTitles() throws Exception {
        server.answerFeed();
        HomeActivity home = startHome(null);
        Object[][] items = {
                {R.id.ll_matches, R.string.nav_item_matches, MatchesFragment.class},
                {R.id.ll_awards, R.string.nav_item_awards, AwardsFragment.class},
                {R.id.ll_photos, R.string.nav_item_photos, PhotosFragment.class},
                {R.id.ll_teams, R.string.nav_item_teams, TeamsFragment.class},
                {R.id.ll_table, R.string.nav_item_table, TableFragment.class},
                {R.id.ll_about, R.string.nav_item_about, AboutFragment.class},
                {R.id.ll_newsUpdates, R.string.nav_item_news, NewsFragment.class}};
        // Holds the previously tapped item, so its highlight can be checked as cleared.
        View previous = null;
        for (Object[] item : items) {
            View view = home.findViewById((int) item[0]);
            view.performClick();
            TestServer.idle();

            assertEquals(home.getString((int) item[1]), home.getTitle().toString());
            assertSame(item[2], shownFragment(home));
            // getCreatedFromResId tells which drawable resource a background came from. The -1
            // below means the previous item's background no longer comes from a resource.
            assertEquals(R.drawable.nav_selected_bg, shadowOf(view.getBackground()).getCreatedFromResId());
            if (previous != null) {
                assertEquals(-1, shadowOf(previous.getBackground()).getCreatedFromResId());
            }
            previous = view;
        }
    }

    @Test
    public void awardsAndAboutShowTheirTexts() throws Exception {
        server.answerFeed();
        HomeActivity home = startHome("awards");
        // The "awards" tag opens straight on the awards fragment.
        assertEquals(home.getString(R.string.awards_text), shownText(home));
        home.findViewById(R.id.ll_about).performClick();
        TestServer.idle();
        assertEquals(home.getString(R.string.about_text), shownText(home));
    }

    private static String shownText(HomeActivity home) {
        // Assumes the shown fragment's root is a ViewGroup whose first child is the text view.
        ViewGroup view = (ViewGroup) home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        return ((TextView) view.getChildAt(0)).getText().toString();
    }

    @Test
    public void notificationTagsOpenTheirTabs() throws Exception {
        server.answerFeed();
        // Each call starts a new home activity with its own tag; a tag not listed here, such as
        // "default", falls back to news.
        assertSame(MatchesFragment.class, shownFragment(startHome("score")));
        assertSame(AwardsFragment.class, shownFragment(startHome("awards")));
        assertSame(TableFragment.class, shownFragment(startHome("table")));
        assertSame(NewsFragment.class, shownFragment(startHome("default")));
    }

    @Test
    public void backAsksAndFinishesOnYes() throws Exception {
        server.answerFeed();
        HomeActivity home = startHome(null);

        home.onBackPressed();
        assertEquals(home.getString(R.string.alert_logout), TestServer.dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // No leaves the activity running; only yes finishes it.
        assertTrue(!home.isFinishing());

        home.onBackPressed();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }
}
