/*
 * A vertical list of teams, split into groups under header rows, is filled either from the JSON
 * text cached in HomeFragment.allData or from a teams request that runs behind a progress dialog.
 * A swipe refresh sends the request again. Either way the data passes through processData, which
 * maps each entry of the "teams" array onto a Team with Gson and inserts a header Team before
 * every fourth team, then sets a new TeamsAdapter. onTaskCompleted clears both loading indicators
 * and checks the status, the service code and the "status" flag before parsing. The search and
 * item-click callbacks do nothing here.
 */
package melberio.com.wplofficialapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.adapter.TeamsAdapter;
import melberio.com.wplofficialapp.application.AppController;
import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.interfaces.SearchInterface;
import melberio.com.wplofficialapp.model.Team;
import melberio.com.wplofficialapp.serverconnector.AsyncCallBack;
import melberio.com.wplofficialapp.serverconnector.WebServices;
import melberio.com.wplofficialapp.utils.ProgressUtil;

public class TeamsFragment extends Fragment implements AsyncCallBack,ItemClickInterface, SearchInterface {

private View _rootView;
private RecyclerView recycler_view;

private SwipeRefreshLayout swiperefresh;
/**
 * Holds the header rows as well as the teams, so its size is larger than the "teams" array. It
 * stays null until a non-empty array parses.
 */
public ArrayList<Team> mDataList=null;
private HashMap<String, ArrayList<Team>> map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment_matches layout; init expects that layout to contain the recycler_view
        // and swiperefresh ids.
        _rootView = inflater.inflate(R.layout.fragment_matches, container, false);
        init();

        if (HomeFragment.allData!=null) {
            try {
                JSONObject responseJSON = new JSONObject(HomeFragment.allData);
                processData(responseJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // The blocking dialog is shown only on the request path. It is hidden in
            // onTaskCompleted, or in the offline branch of startWebConnection.
            ProgressUtil.getProgressDialogInstance().showProgressDialog(getString(R.string.text_loading), getContext());
            startWebConnection();
        }
        return _rootView;
    }

    private void init(){

        recycler_view=_rootView.findViewById(R.id.recycler_view);
        swiperefresh = _rootView.findViewById(R.id.swiperefresh);
        swiperefresh.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,
                R.color.colorPrimaryDark);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swiperefresh.setRefreshing(true);
                startWebConnection();
            }
        });
    }

    /**
     * When offline, no request goes out and onTaskCompleted will not run, so both the spinner and
     * the progress dialog are cleared here.
     */
    private void startWebConnection(){
        if(AppController.getCommonAction(getContext()).isNetworkConnected()){
            WebServices.getTeams(getContext(),this, WebConstants.GET_TEAM);
        }else {
            swiperefresh.setRefreshing(false);
            ProgressUtil.getProgressDialogInstance().hideProgress();
            AppController.getCommonAction(getActivity()).showToast(getString(R.string.text_no_internet));
        }
    }

    /**
     * Each call makes a new adapter over the current mDataList, header rows included.
     */
    private void setRecycler_view(){
        TeamsAdapter mAdapter=new TeamsAdapter(getActivity(), this, mDataList);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSearch(String query) {

    }

    @Override
    public void onItemClicked(int position, int tag, Object data) {

    }

    /**
     * Both indicators are cleared first, whichever of them was shown. A successful reply with a
     * service code other than GET_TEAM only clears them.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode, int taskStatus) {
        ProgressUtil.getProgressDialogInstance().hideProgress();
        swiperefresh.setRefreshing(false);
        if (taskStatus == WebConstants.SUCCESS) {
            if (serviceCode == WebConstants.GET_TEAM) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    if (responseJSON.getBoolean("status")) {
                        processData(responseJSON);
                    } else {
                        AppController.getCommonAction(getContext()).showSnackToast(recycler_view, responseJSON.getString("message"));
                    }
                } catch (Exception e) {
                    AppController.getCommonAction(getContext()).showSnackToast(recycler_view, getResources().getString(R.string.text_err_occured));
                }
            }


        } else if (taskStatus == WebConstants.FAILURE_INTERNET) {
            AppController.getCommonAction(getContext()).showSnackToast(recycler_view, getResources().getString(R.string.text_no_internet));
        } else {
            AppController.getCommonAction(getContext()).showSnackToast(recycler_view, getResources().getString(R.string.text_err_occured));
        }
    }

    /**
     * A missing "teams" key or a non-object entry throws JSONException, which shows the error
     * snackbar and leaves mDataList unchanged. An empty array keeps the old list and still
     * rebuilds the adapter.
     */
    private void processData(JSONObject responseJson){
        try {
            Gson gson=new Gson();
            JSONArray resultjsonArray = responseJson.getJSONArray("teams");

            int teamsLength = resultjsonArray.length();
            if(teamsLength>0) {
                mDataList = new ArrayList<>();
                for (int i = 0; i < teamsLength; i++) {
                    JSONObject teamJson = resultjsonArray.getJSONObject(i);
                    Team team = gson.fromJson(teamJson + "", Team.class);
                    // a group header row precedes every block of four teams
                    if(i%4==0){
                        // Example: ten teams give headers at i = 0, 4 and 8, so the list is Group
                        // A, teams 0 to 3, Group B, teams 4 to 7, Group C, teams 8 and 9, making
                        // thirteen rows. From i = 16 on, a header is still added but no name is
                        // set on it.
                        Team header=new Team();
                        header.setHeader(true);
                        if(i==0){
                            header.setName("Group A");
                        }else if(i==4){
                            header.setName("Group B");
                        }else if(i==8){
                            header.setName("Group C");
                        }else if(i==12){
                            header.setName("Group D");
                        }
                        mDataList.add(header);
                    }
                    // Each team is added after any header for its index, so the header sits
                    // directly above its first team.
                    mDataList.add(team);
                }
            }
            // Runs even when the array is empty, so the adapter is always rebuilt over whatever
            // mDataList holds.
            setRecycler_view();
        }catch (JSONException e){
            AppController.getCommonAction(getContext()).showSnackToast(recycler_view, getResources().getString(R.string.text_err_occured));
        }

    }
}
