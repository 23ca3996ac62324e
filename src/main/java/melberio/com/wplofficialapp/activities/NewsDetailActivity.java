/*
 * Shows one news item passed in the launching intent: its title, its text, either a Glide-loaded
 * image or an embedded YouTube video, and its publish time converted from UTC to the device zone.
 * onCreate must run init, getData and setData in that order, since setData reads the views from
 * init and mNews from getData. Admins see edit and delete buttons. buttonClick opens the editor
 * with the item or asks to confirm deletion. The confirmed delete reply returns to
 * onTaskCompleted, which closes the screen when the server reports success.
 */
package melberio.com.wplofficialapp.activities;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.base.BaseActivity;
import melberio.com.wplofficialapp.constants.Constants;
import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.helper.PermissionManager;
import melberio.com.wplofficialapp.model.News;
import melberio.com.wplofficialapp.serverconnector.AsyncCallBack;
import melberio.com.wplofficialapp.serverconnector.WebServices;
import melberio.com.wplofficialapp.utils.AppLog;
import melberio.com.wplofficialapp.utils.CommonActions;
import melberio.com.wplofficialapp.utils.ProgressUtil;
import melberio.com.wplofficialapp.utils.ScreenUtils;

public class NewsDetailActivity extends BaseActivity implements AsyncCallBack {

    private static final String TAG=NewsDetailActivity.class.getSimpleName();
    private String title="";
    private TextView tv_content,tv_title,tv_dateTime;
    private ImageView iv_logo;
    private LinearLayout ll_bottomButtons;
    private News mNews=null;
    private RelativeLayout mVideoView;
    private CommonActions commonActions;
    /**
     * Set only when the player initializes fresh (not restored); it stays null after an
     * initialization failure, so onResume tries again.
     */
    private YouTubePlayer mPlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        init();
        getData();
        setData();

    }

    private void getData(){
        // Precondition: the intent carries a bundle under BUNDLE_DATA holding a News under
        // Constants.NEWS; without the bundle this line throws, and without the News setData fails.
        mNews=getIntent().getBundleExtra(Constants.BUNDLE_DATA).getParcelable(Constants.NEWS);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The player set up by setData keeps its video, so it is initialized here only when it
        // has none yet.
        if(mNews !=null && mNews.getType()== Constants.VIDEO_NEWS && mPlayer == null)
            setVideo();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow shown here is handled in onOptionsItemSelected, which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commonActions=new CommonActions(this);

        tv_title=findViewById(R.id.tv_title);
        tv_content=findViewById(R.id.tv_content);
        tv_dateTime=findViewById(R.id.tv_dateTime);
        iv_logo=findViewById(R.id.iv_logo);
        mVideoView=findViewById(R.id.rlVideoView);
        ll_bottomButtons=findViewById(R.id.ll_bottomButtons);
        // Edit and delete are shown only to admins; their taps are handled by buttonClick.
        if(Constants.IS_ADMIN){
            ll_bottomButtons.setVisibility(View.VISIBLE);
        }

    }

    private void setData(){
        tv_title.setText(mNews.getTitle());
        tv_content.setText(mNews.getNews());
        // Hidden by default; only IMAGE_NEWS shows it, and every other type takes the video
        // branch.
        iv_logo.setVisibility(View.GONE);

        if(mNews.getType()==Constants.IMAGE_NEWS){
            iv_logo.setVisibility(View.VISIBLE);
            Glide.with(this).load(mNews.getImageurl()).asBitmap()
                    .placeholder(R.drawable.no_image).into(new BitmapImageViewTarget(iv_logo) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });
        }else {
            mVideoView.setVisibility(View.VISIBLE);
            setVideo();
        }
        /** ** * Set date on textview ** */
        SimpleDateFormat df         =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // For example, a stored time of 18:30:00 UTC shows as 08:30 PM on a device set to UTC+2,
        // with the day first.
        SimpleDateFormat requiredFormat   =   new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        try {

            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date startDate          =   df.parse(mNews.getCreated_date());

            requiredFormat.setTimeZone(TimeZone.getDefault());

            tv_dateTime.setText(getString(R.string.published_on) + " " + requiredFormat.format(startDate));

        } catch (ParseException e) {
            // On a parse failure the date line keeps its layout text.
            AppLog.logException(TAG,e);
        }

        // Needed for link spans in the news text to respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setVideo(){
        YouTubePlayerSupportFragment youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager()
                .findFragmentById(R.id.youtube_fragment);

        // The video id is taken from the stored URL and captured final for the asynchronous
        // callback.
        final String yVideoID = CommonActions.extractYTId(mNews.getVideourl());
        youTubePlayerFragment.initialize(WebConstants.DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player keeps its own video, so nothing is loaded and mPlayer is left
                // unchanged.
                if (!wasRestored) {
                    mPlayer = player;
                    mPlayer.loadVideo(yVideoID);
                    mPlayer.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult errorReason) {
                // Only logged; mPlayer stays null, so the next onResume initializes again.
                AppLog.logErrorString(TAG, errorReason.toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.default_back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean bFlag = false;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes this screen instead of navigating to a declared parent.
                finish();
                bFlag = true;
                break;
            default:
                bFlag = super.onOptionsItemSelected(item);
        }
        return bFlag;
    }

    /**
     * Handles taps on the admin buttons. Edit opens AddNewsActivity with this News under
     * Constants.NEWS; delete asks for confirmation first.
     */
    public void buttonClick(View view){
        switch (view.getId()){
            case R.id.tv_edit:
                Bundle bundle = new Bundle();
                bundle.putParcelable(Constants.NEWS,mNews);
                ScreenUtils.startActivity(this, AddNewsActivity.class, bundle, false);
                break;
            case R.id.tv_delete:
                showDialog(getString(R.string.delete_news));
                break;


        }
    }

    /**
     * Handles the delete-news response: shows the server message and closes the screen on success,
     * otherwise shows an error message.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode, int taskStatus) {
        // The progress dialog opened by the delete confirmation is hidden for every outcome before
        // the reply is examined.
        ProgressUtil.getProgressDialogInstance().hideProgress();

        if (taskStatus == WebConstants.SUCCESS) {

            if (serviceCode== WebConstants.DELETE_NEWS) {
                try {
                    JSONObject responseJSON=new JSONObject(response);
                    // The server message is shown whether or not the delete succeeded; only status
                    // true closes the screen.
                    commonActions.showSnackToast(mVideoView, responseJSON.getString("message"));

                    if(responseJSON.getBoolean("status")){
                        finish();
                    }

                } catch (JSONException e) {
                    commonActions.showSnackToast(mVideoView, getResources().getString(R.string.text_err_occured));
                }
            }
        }else if (taskStatus == WebConstants.FAILURE_INTERNET) {
            commonActions.showSnackToast(mVideoView, getResources().getString(R.string.text_no_internet));
        }

    }

    /**
     * Only Yes sends the delete, using mNews's id and a progress dialog; the reply arrives in
     * onTaskCompleted under DELETE_NEWS. The dialog cannot be dismissed outside its buttons.
     */
    public void showDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false)
                .setPositiveButton(getString(R.string.alert_btn_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                ProgressUtil.getProgressDialogInstance().showProgressDialog(getString(R.string.text_loading), NewsDetailActivity.this);
                                WebServices.deleteNews(NewsDetailActivity.this,NewsDetailActivity.this,WebConstants.DELETE_NEWS,mNews.getId());
                            }

                        })
                .setNegativeButton(getString(R.string.alert_btn_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than the storage request are ignored.
        switch (requestCode) {
            // For the storage request, a grant does nothing further, and a denial or an empty
            // result shows the denied alert.
            case PermissionManager.MY_PERMISSIONS_REQUEST_WRITE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showAlert(getString(R.string.permission_denied));
                }
                return;
        }
    }
}
