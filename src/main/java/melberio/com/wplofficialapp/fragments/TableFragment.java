/*
 * A vertical list of points-table rows is filled either from the JSON text cached in
 * HomeFragment.allData or from a table request, which runs behind a progress dialog. A swipe
 * refresh sends the request again. Either way the data passes through processData, which maps each
 * entry of the "points_table" array onto a Table with Gson and then sets a new TableAdapter.
 * onTaskCompleted checks the status, the service code and the "status" flag before parsing. The
 * search and item-click callbacks do nothing here.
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
import melberio.com.wplofficialapp.adapter.TableAdapter;
import melberio.com.wplofficialapp.application.AppController;
import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.interfaces.SearchInterface;
import melberio.com.wplofficialapp.model.Table;
import melberio.com.wplofficialapp.model.Team;
import melberio.com.wplofficialapp.serverconnector.AsyncCallBack;
import melberio.com.wplofficialapp.serverconnector.WebServices;
import melberio.com.wplofficialapp.utils.ProgressUtil;

public class TableFragment extends Fragment implements AsyncCallBack,ItemClickInterface, SearchInterface {

/**
 * Kept so init can look up the child views after onCreateView has inflated the layout.
 */
private View _rootView;
private RecyclerView recycler_view;

private SwipeRefreshLayout swiperefresh;
/**
 * Null until a non-empty "points_table" array parses. An empty array keeps whatever list was there
 * before, which is still null on a first load.
 */
public ArrayList<Table> mDataList=null;
private HashMap<String, ArrayList<Team>> map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init has to run after the inflate, because it looks up views in _rootView, and before
        // processData, which uses recycler_view.
        _rootView = inflater.inflate(R.layout.fragment_table, container, false);
        init();

        if (HomeFragment.allData!=null) {
            try {
                JSONObject responseJSON = new JSONObject(HomeFragment.allData);
                processData(responseJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // The blocking dialog is shown only on the request path. It is hidden again in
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
     * When offline, no request is made, so onTaskCompleted will not run. Both the refresh spinner
     * and the progress dialog are therefore cleared here.
     */
    private void startWebConnection(){
        if(AppController.getCommonAction(getContext()).isNetworkConnected()){
            WebServices.getTable(getContext(),this, WebConstants.GET_TABLE);
        }else {
            swiperefresh.setRefreshing(false);
            ProgressUtil.getProgressDialogInstance().hideProgress();
            AppController.getCommonAction(getActivity()).showToast(getString(R.string.text_no_internet));
        }
    }

    /**
     * A new adapter is made on each call; it holds the current mDataList and this fragment as its
     * click listener.
     */
    private void setRecycler_view(){
        TableAdapter mAdapter=new TableAdapter(getActivity(), this, mDataList);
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
     * Both indicators are cleared before the status is checked, since either the dialog (first
     * load) or the spinner (swipe) may be showing. Replies whose service code is not GET_TABLE
     * only clear them.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode, int taskStatus) {
        ProgressUtil.getProgressDialogInstance().hideProgress();
        swiperefresh.setRefreshing(false);
        if (taskStatus == WebConstants.SUCCESS) {
            if (serviceCode == WebConstants.GET_TABLE) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    if (responseJSON.getBoolean("status")) {
                        processData(responseJSON);
                    } else {
                        AppController.getCommonAction(getContext()).showSnackToast(swiperefresh, responseJSON.getString("message"));
                    }
                } catch (Exception e) {
                    AppController.getCommonAction(getContext()).showSnackToast(swiperefresh, getResources().getString(R.string.text_err_occured));
                }
            }


        } else if (taskStatus == WebConstants.FAILURE_INTERNET) {
            AppController.getCommonAction(getContext()).showSnackToast(swiperefresh, getResources().getString(R.string.text_no_internet));
        } else {
            AppController.getCommonAction(getContext()).showSnackToast(swiperefresh, getResources().getString(R.string.text_err_occured));
        }
    }

    /**
     * Example: a "points_table" array with three rows gives three Table objects in that order, and
     * the list is rebuilt.
     */
    private void processData(JSONObject responseJson){
        // A missing "points_table" key throws a JSONException, which shows the error toast, and
        // the list is left unchanged.
        try {
            Gson gson=new Gson();
            JSONArray resultjsonArray = responseJson.getJSONArray("points_table");

            int rowsLength = resultjsonArray.length();
            if(rowsLength>0) {
                mDataList = new ArrayList<>();
                for (int i = 0; i < rowsLength; i++) {
                    JSONObject rowJson = resultjsonArray.getJSONObject(i);
                    Table row = gson.fromJson(rowJson + "", Table.class);
                    mDataList.add(row);
                }
            }
            // The adapter is rebuilt even when the array is empty, using the unchanged mDataList.
            setRecycler_view();
        }catch (JSONException e){
            // Unlike the reply errors, which are snackbars anchored on the refresh layout, a parse
            // failure here is shown as a toast.
            AppController.getCommonAction(getActivity()).showToast(getString(R.string.text_err_occured));
        }

    }
}
