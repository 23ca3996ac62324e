/*
 * Runs the main screen: a navigation drawer whose entries swap fragments into one container, and a
 * banner that cycles through ad images. onCreate wires every drawer entry to onClick, then getData
 * picks the first fragment from the launching intent's tag. Each onResume requests the all-data
 * feed. onTaskCompleted stores the raw reply in HomeFragment.allData and passes the parsed JSON to
 * processAdData, which either shows an update dialog or fills mDataList and starts mBannerRotator.
 * The rotator reposts itself on mHandler every mInterval ms until onDestroy removes it.
 */
package melberio.com.wplofficialapp.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.application.AppController;
import melberio.com.wplofficialapp.base.BaseActivity;
import melberio.com.wplofficialapp.constants.Constants;
import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.fragments.AboutFragment;
import melberio.com.wplofficialapp.fragments.AwardsFragment;
import melberio.com.wplofficialapp.fragments.HomeFragment;
import melberio.com.wplofficialapp.fragments.MatchesFragment;
import melberio.com.wplofficialapp.fragments.NewsFragment;
import melberio.com.wplofficialapp.fragments.PhotosFragment;
import melberio.com.wplofficialapp.fragments.TableFragment;
import melberio.com.wplofficialapp.fragments.TeamsFragment;
import melberio.com.wplofficialapp.interfaces.SearchInterface;
import melberio.com.wplofficialapp.model.Image;
import melberio.com.wplofficialapp.serverconnector.AsyncCallBack;
import melberio.com.wplofficialapp.serverconnector.WebServices;
import melberio.com.wplofficialapp.utils.CommonActions;
import melberio.com.wplofficialapp.utils.ScreenUtils;

public class HomeActivity extends BaseActivity implements View.OnClickListener, AsyncCallBack {

    /**
     * Each ITEM_ value is compared with SELECTED_TAB in onClick, so tapping the entry already
     * shown only closes the drawer instead of rebuilding its fragment.
     */
    private final int ITEM_HOME=1,ITEM_NEWS=2,ITEM_MATCHES=3,ITEM_PHOTOS=4,ITEM_AWARDS=5,ITEM_TEAMS=6, ITEM_ABOUT=7, ITEM_TABLE=8;
    /**
     * SELECTED_TAB starts at -1, so the first tap on any entry loads it. loadDefault leaves it at
     * -1, so a first tap on News replaces the News fragment shown at start. mInterval is in
     * milliseconds: 60000 gives one banner change per minute.
     */
    private int SELECTED_TAB=-1,mInterval=60000;
    private DrawerLayout drawer;
    private RelativeLayout headerLayout;
    private LinearLayout ll_newsUpdates,ll_matches,ll_awards,ll_teams,ll_about,ll_photos,ll_table;
    /**
     * Index of the banner shown; loadImage increments it before reading. With three ads the order
     * is index 1, 2, 0, 1, and so on. It is not reset when mDataList is replaced, so a shorter new
     * list wraps to 0 on the next step.
     */
    private int position=0;
    private ImageView bannerImage;
    private Handler mHandler;
    /**
     * Stays null until a feed with at least one ad arrives, and is then replaced by a new list on
     * each such feed. Because it is static, the last list outlives this activity.
     */
    public static ArrayList<Image> mDataList=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.setDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();

        mHandler=new Handler();
        headerLayout = findViewById(R.id.headerLayout);
        ll_newsUpdates=findViewById(R.id.ll_newsUpdates);
        ll_matches=findViewById(R.id.ll_matches);
        ll_awards=findViewById(R.id.ll_awards);
        ll_photos=findViewById(R.id.ll_photos);
        ll_teams=findViewById(R.id.ll_teams);
        ll_about=findViewById(R.id.ll_about);
        ll_table=findViewById(R.id.ll_table);
        bannerImage=findViewById(R.id.bannerImage);

        headerLayout.setOnClickListener(this);
        ll_newsUpdates.setOnClickListener(this);
        ll_awards.setOnClickListener(this);
        ll_matches.setOnClickListener(this);
        ll_photos.setOnClickListener(this);
        ll_teams.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_table.setOnClickListener(this);

        FloatingActionButton fab_addNews=findViewById(R.id.fab_addNews);
        // The add-news button becomes visible and gets a listener only for admins; otherwise it
        // keeps its layout visibility and does nothing when tapped.
        if(Constants.IS_ADMIN){
            fab_addNews.setVisibility(View.VISIBLE);
            fab_addNews.setOnClickListener(this);
        }

        // Runs after every listener is set, because the performClick paths in getData go through
        // onClick and need the drawer and all entry layouts.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The feed is fetched again on every resume; startRepeatingTask removes any pending
        // rotation first, so repeated resumes never stack banner timers.
        getAdBanner();
    }

    private void getData(){
        // The tag comes from the launching notification intent. A tag other than score, awards and
        // table opens News.
        String tag=getIntent().getStringExtra(Constants.FCM_TAG);
        if(tag!=null){
            if(tag.equals("default")){
                loadDefault();
            }else if(tag.equals("score")){
                // performClick goes through onClick, so the title, highlight and SELECTED_TAB are
                // set as for a user tap, which loadDefault does not do.
                ll_matches.performClick();
            }else if(tag.equals("awards")){
                ll_awards.performClick();
            }else if(tag.equals("table")){
                ll_table.performClick();
            }else {
                loadDefault();
            }

        }else {
            loadDefault();
        }
    }

    /**
     * Shows News without setting the title, the highlighted entry or SELECTED_TAB.
     */
    private void loadDefault(){
        changeFragment(new NewsFragment(), Constants.TAG_NEWS);
    }

    @Override
    public void onClick(View view) {
        // The drawer is closed for every click, including the add-news button.
        drawer.closeDrawer(Gravity.START);
        switch (view.getId()) {
            case R.id.fab_addNews:
                ScreenUtils.startActivity(this, AddNewsActivity.class, null, false);
                break;
            case R.id.ll_newsUpdates:
                 if(SELECTED_TAB!=ITEM_NEWS) {
                    setTitle(getString(R.string.nav_item_news));
                    changeSelectedNavBg(ll_newsUpdates);
                    changeFragment(new NewsFragment(), Constants.TAG_NEWS);
                }
                // Set outside the check, so re-tapping the shown entry leaves the value unchanged.
                SELECTED_TAB=ITEM_NEWS;
                break;
            case R.id.ll_matches:
                if(SELECTED_TAB!=ITEM_MATCHES) {
                    setTitle(getString(R.string.nav_item_matches));
                    changeSelectedNavBg(ll_matches);
                    changeFragment(new MatchesFragment(), Constants.TAG_MATCHES);
                }
                SELECTED_TAB=ITEM_MATCHES;
                break;
            case R.id.ll_table:
                if(SELECTED_TAB!=ITEM_TABLE) {
                    setTitle(getString(R.string.nav_item_table));
                    changeSelectedNavBg(ll_table);
                    changeFragment(new TableFragment(), Constants.TAG_AWARDS);
                }
                SELECTED_TAB=ITEM_TABLE;
                break;
            case R.id.ll_teams:
                if(SELECTED_TAB!=ITEM_TEAMS) {
                    setTitle(getString(R.string.nav_item_teams));
                    changeSelectedNavBg(ll_teams);
                    changeFragment(new TeamsFragment(), Constants.TAG_TEAMS);
                }
                SELECTED_TAB=ITEM_TEAMS;
                break;

            case R.id.ll_photos:
                if(SELECTED_TAB!=ITEM_PHOTOS) {
                    setTitle(getString(R.string.nav_item_photos));
                    changeSelectedNavBg(ll_photos);
                    changeFragment(new PhotosFragment(), Constants.TAG_PHOTOS);
                }
                SELECTED_TAB=ITEM_PHOTOS;
                break;
            case R.id.ll_awards:
                if(SELECTED_TAB!=ITEM_AWARDS) {
                    setTitle(getString(R.string.nav_item_awards));
                    changeSelectedNavBg(ll_awards);
                    changeFragment(new AwardsFragment(), Constants.TAG_AWARDS);
                }
                SELECTED_TAB=ITEM_AWARDS;
                break;
            case R.id.ll_about:
                if(SELECTED_TAB!=ITEM_ABOUT) {
                    setTitle(getString(R.string.nav_item_about));
                    changeSelectedNavBg(ll_about);
                    changeFragment(new AboutFragment(), Constants.TAG_ABOUT);
                }
                SELECTED_TAB=ITEM_ABOUT;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is shut does it ask to leave;
        // finish=true makes Yes close this activity.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            showDialog(getString(R.string.alert_logout),true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Each typed text goes to the shown fragment when it can search.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // happens on every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                if (fragment instanceof SearchInterface) {
                    ((SearchInterface) fragment).onSearch(newText);
                }
                // Reports the change as handled even when the shown fragment cannot search.
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so only its two buttons
     * close it. finish chooses whether Yes also ends the activity.
     */
    public void showDialog(String message, final boolean finish)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false)
                .setPositiveButton(getString(R.string.alert_btn_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                if(finish){
                                    finish();
                                }
                            }

                        })
                .setNegativeButton(getString(R.string.alert_btn_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
    }

    /**
     * replace removes whatever fragment is in frame_container, and the tag lets it be found later
     * with findFragmentByTag. The transaction is not added to the back stack, so back goes to
     * onBackPressed and not to the previous fragment. commit schedules the change rather than
     * applying it at once.
     */
    public void changeFragment(Fragment targetFragment, String tag) {

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, targetFragment, tag)
                .setTransitionStyle(
                        FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();

    }

    /**
     * Clears the background of all seven entries, then highlights the given one; null leaves none
     * highlighted.
     */
    private void changeSelectedNavBg(LinearLayout linearLayout) {
        ll_newsUpdates.setBackgroundColor(Color.TRANSPARENT);
        ll_awards.setBackgroundColor(Color.TRANSPARENT);
        ll_matches.setBackgroundColor(Color.TRANSPARENT);
        ll_photos.setBackgroundColor(Color.TRANSPARENT);
        ll_teams.setBackgroundColor(Color.TRANSPARENT);
        ll_table.setBackgroundColor(Color.TRANSPARENT);
        ll_about.setBackgroundColor(Color.TRANSPARENT);
        if(linearLayout!=null) {
            linearLayout.setBackgroundResource(R.drawable.nav_selected_bg);
        }

        // Rebuilds the options menu, so onCreateOptionsMenu runs again and sets up the search box
        // again.
        supportInvalidateOptionsMenu();
        CommonActions.hideSoftKeyboard(this);
    }

    /**
     * With no connection it only shows a toast; nothing retries until the next resume.
     */
    private void getAdBanner(){
        if(AppController.getCommonAction(this).isNetworkConnected()) {
            WebServices.getAllData(this, this, WebConstants.GET_ALL_DATA);
        }else{
            AppController.getCommonAction(this).showToast(getString(R.string.text_no_internet));
        }
    }

    /**
     * Handles the all-data response: stores it and processes the banner ads on success,
     * otherwise shows an error message.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode, int taskStatus) {
        if (taskStatus == WebConstants.SUCCESS) {

            // Successful replies with any other service code are ignored here.
            if (serviceCode == WebConstants.GET_ALL_DATA) {
                try {
                    JSONObject responseJSON=new JSONObject(response);
                    // HomeFragment.allData is updated only when the server reports status true.
                    // Parse errors and missing keys fall to the catch below.
                    if(responseJSON.getBoolean("status")){
                        HomeFragment.allData=response;
                        processAdData(responseJSON);
                    }else{
                        AppController.getCommonAction(this).showSnackToast(bannerImage,responseJSON.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppController.getCommonAction(this).showSnackToast(bannerImage, getResources().getString(R.string.text_err_occured));
                }
            }
        }else if (taskStatus == WebConstants.FAILURE_INTERNET) {
            AppController.getCommonAction(this).showSnackToast(bannerImage, getResources().getString(R.string.text_no_internet));
        }else {
            AppController.getCommonAction(this).showSnackToast(bannerImage, getResources().getString(R.string.text_err_occured));
        }
    }

    /**
     *
     * @param responseJson
    Response includes version code
     */
    private void processAdData(JSONObject responseJson){
        try {
            // A missing versionCode throws here, so no ads are processed and the generic error is
            // shown.
            int serverVersion=responseJson.getInt("versionCode");
            // getAppVersionCode is inherited. For example, with 5 installed and 6 on the server,
            // the update dialog shows and the ads are skipped, so no rotation starts.
            if(getAppVersionCode()<serverVersion){
                // Server has a newer app version
                showUpdateDialog();
            }else {

                Gson gson = new Gson();
                JSONArray resultsArray = responseJson.getJSONArray("adds");
                int adsLength = resultsArray.length();
                // An empty array leaves the previous mDataList and any running rotation untouched
                // and only shows the no-images message.
                if (adsLength > 0) {
                    mDataList = new ArrayList<>();
                    for (int i = 0; i < adsLength; i++) {
                        JSONObject adJson = resultsArray.getJSONObject(i);
                        // Each ad object is turned back into a JSON string and mapped onto Image
                        // by Gson field matching.
                        Image data = gson.fromJson("" + adJson, Image.class);
                        mDataList.add(data);
                    }

                    // Started only after the list is fully built, because the rotator reads
                    // mDataList at once.
                    startRepeatingTask();

                }else{
                    AppController.getCommonAction(this).showSnackToast(bannerImage, getResources().getString(R.string.no_gallery_images));
                }

            }
        }catch (JSONException e){
            e.printStackTrace();
            AppController.getCommonAction(this).showSnackToast(bannerImage, getResources().getString(R.string.text_err_occured));
        }
    }


    /**
     * Advances to the next banner. Reading past the end throws, and the catch wraps position to 0.
     * This relies on mDataList holding at least one image, which processAdData ensures before
     * starting rotation.
     */
    private void loadImage(){
        Image image;
        try {
            position ++;
            image = mDataList.get(position);
        }catch (Exception e){
            position= 0;
            image = mDataList.get(position);

        }
        // DiskCacheStrategy.SOURCE keeps the downloaded source data on disk, so a later pass
        // through the list can reuse it; crossFade animates between banners.
        Glide.with(this).load(image.getUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bannerImage);
    }

    /**
     * The repost sits in finally, so the next change is scheduled even when loadImage throws; the
     * exception still propagates after that.
     */
    Runnable mBannerRotator = new Runnable() {
        @Override
        public void run() {
            try {
                loadImage();
            } finally {
                mHandler.postDelayed(mBannerRotator, mInterval);
            }
        }
    };

    void startRepeatingTask() {
        // A feed that arrives after onDestroy starts no rotation on this screen
        if(getSupportFragmentManager().isDestroyed()) return;
        // Drop any rotation already scheduled so only one runs at a time
        mHandler.removeCallbacks(mBannerRotator);
        // Runs once on the calling thread so a banner appears at once rather than after mInterval;
        // run then posts the next change.
        mBannerRotator.run();
    }

    void stopRepeatingTask() {
        if (mBannerRotator != null && mHandler!=null) {
            mHandler.removeCallbacks(mBannerRotator);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending post here, together with the destroyed check in startRepeatingTask,
        // stops the rotator from touching this finished screen.
        stopRepeatingTask();
    }
}
