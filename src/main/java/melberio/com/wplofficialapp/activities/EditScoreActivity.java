/*
 * Lets a user change both team scores of one match and send an optional push message with the
 * update. The match arrives as a Parcelable in the launching intent, and the fields are prefilled
 * from it. buttonClick sends both scores as integers with the match id through
 * WebServices.updateScore. The reply arrives in onTaskCompleted, which shows the server's message
 * and closes the screen when status is true.
 */
package melberio.com.wplofficialapp.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.base.BaseActivity;
import melberio.com.wplofficialapp.constants.Constants;
import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.model.Match;
import melberio.com.wplofficialapp.serverconnector.AsyncCallBack;
import melberio.com.wplofficialapp.serverconnector.WebServices;
import melberio.com.wplofficialapp.utils.CommonActions;
import melberio.com.wplofficialapp.utils.ProgressUtil;

public class EditScoreActivity extends BaseActivity implements AsyncCallBack
{
    public static String TAG = EditScoreActivity.class.getSimpleName();
    /**
     * Set by getData from the launching intent; setData and buttonClick both read it.
     */
    private Match fixture;
    private EditText et_score_a, et_score_b, et_pushMessage;
    private CommonActions commonActions;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_score);

        // getData must run before init, because init calls setData, which reads fixture.
        getData();
        init();
    }

    private void getData()
    {
        // The intent must carry a Bundle under BUNDLE_DATA holding a Match under MATCH;
        // getBundleExtra returns null when that extra is absent.
        fixture = getIntent().getBundleExtra(Constants.BUNDLE_DATA).getParcelable(Constants.MATCH);
    }

    private void init()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commonActions = new CommonActions(this);

        et_score_a = findViewById(R.id.et_score_a);
        et_score_b = findViewById(R.id.et_score_b);
        et_pushMessage = findViewById(R.id.et_pushMessage);

        setData();
    }

    private void setData()
    {
        // The hints name each team, so the two fields can still be told apart once they are
        // cleared.
        et_score_a.setHint(fixture.getTeam_a() + "'s " + getString(R.string.label_score));
        et_score_b.setHint(fixture.getTeam_b() + "'s " + getString(R.string.label_score));
        // Concatenating an empty string turns the stored score into its decimal text, so 3 becomes
        // "3", and the field opens showing the current value.
        et_score_a.setText(fixture.getTeam_a_score() + "");
        et_score_b.setText(fixture.getTeam_b_score() + "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.default_back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                EditScoreActivity.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Only emptiness is checked, and both score errors show the same message anchored to the first
     * score field. The push text is sent even when it is empty.
     */
    public void buttonClick(View view)
    {
        String scoreA = et_score_a.getText().toString().trim();
        String scoreB = et_score_b.getText().toString().trim();
        String push = et_pushMessage.getText().toString().trim();

        if (TextUtils.isEmpty(scoreA))
        {
            commonActions.showSnackToast(et_score_a, getString(R.string.err_pls_add_missing_data));
        }
        else if (TextUtils.isEmpty(scoreB))
        {
            commonActions.showSnackToast(et_score_a, getString(R.string.err_pls_add_missing_data));
        }
        else
        {
            ProgressUtil.getProgressDialogInstance().showProgressDialog(getString(R.string.text_loading), this);
            // The scores are parsed from the trimmed text, so " 12 " becomes 12. The reply arrives
            // in onTaskCompleted with UPDATE_SCORE.
            WebServices.updateScore(this, this, WebConstants.UPDATE_SCORE, fixture.getId(),
                    Integer.parseInt(scoreA), Integer.parseInt(scoreB), push);
        }
    }


    @Override
    public void onTaskCompleted(String response, int serviceCode, int taskStatus)
    {
        // The dialog is hidden before any branch, so it closes after success, parse errors and
        // unhandled statuses alike.
        ProgressUtil.getProgressDialogInstance().hideProgress();
        JSONObject responseJSON;

        if (taskStatus == WebConstants.SUCCESS)
        {
            switch (serviceCode)
            {
                case WebConstants.UPDATE_SCORE:

                    try
                    {
                        responseJSON = new JSONObject(response);
                        commonActions.showSnackToast(et_score_a, responseJSON.getString("message"));

                        // Only a true status closes the screen. Otherwise the server's message
                        // stays shown and the user can edit the scores and submit again.
                        if (responseJSON.getBoolean("status"))
                            EditScoreActivity.this.finish();
                    }
                    catch (JSONException e)
                    {
                        commonActions.showSnackToast(et_score_a, getResources().getString(R.string.text_err_occured));
                    }
                    break;
            }
        }
        else if (taskStatus == WebConstants.FAILURE_INTERNET)
        {
            commonActions.showSnackToast(et_score_a, getResources().getString(R.string.text_no_internet));
        }
    }
}
