/*
 * Works like the matches list, but reads the "news" array into News objects and keeps the
 * NewsAdapter so that Home's search can reach it. The cached all-data text and a fresh news answer
 * both go through processData, which rebuilds the list and the adapter. The first load and
 * pull-to-refresh go through startWebConnection, which checks connectivity first. onTaskCompleted
 * stops both loading indicators before it looks at the result. onSearch forwards the query to the
 * adapter only once one exists, and taps open the detail screen with the tapped News as a
 * Parcelable.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.activities.NewsDetailActivity;
import melberio.com.wplofficialapp.adapter.NewsAdapter;
import melberio.com.wplofficialapp.application.AppController;
import melberio.com.wplofficialapp.constants.Constants;
import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.interfaces.SearchInterface;
import melberio.com.wplofficialapp.model.News;
import melberio.com.wplofficialapp.serverconnector.AsyncCallBack;
import melberio.com.wplofficialapp.serverconnector.WebServices;
import melberio.com.wplofficialapp.utils.ProgressUtil;
import melberio.com.wplofficialapp.utils.ScreenUtils;

/**
 * Lists the news. The data is taken from HomeFragment.allData when set; otherwise it is fetched at
 * once behind a progress dialog. A tap opens the detail, and Home's search text filters the list.
 */
public class NewsFragment extends Fragment implements AsyncCallBack,ItemClickInterface, SearchInterface {

private View _rootView;
private RecyclerView recycler_view;

private SwipeRefreshLayout swiperefresh;
/**
 * Stays null until processData runs, and is replaced by a new list on each load.
 */
public ArrayList<News> mDataList=null;
/**
 * Kept as a field so onSearch can reach the adapter. It stays null until the first successful
 * processData.
 */
private NewsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The matches layout is used here too; it supplies the recycler_view and swiperefresh ids
        // that init looks up.
        _rootView = inflater.inflate(R.layout.fragment_matches, container, false);
        init();

        // With cached data, no dialog or request is started. A parse failure of the cached text
        // only prints the stack trace, and the list stays empty.
        if (HomeFragment.allData!=null) {
            try {
                JSONObject responseJSON = new JSONObject(HomeFragment.allData);
                processData(responseJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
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

    private void startWebConnection(){
        if(AppController.getCommonAction(getContext()).isNetworkConnected()){
            WebServices.getNews(getContext(),this, WebConstants.GET_NEWS);
        }else {
            swiperefresh.setRefreshing(false);
            // No callback will follow when there is no connection, so the dialog and the spinner
            // are stopped here.
            ProgressUtil.getProgressDialogInstance().hideProgress();
            AppController.getCommonAction(getActivity()).showToast(getString(R.string.text_no_internet));
        }
    }

    private void setRecycler_view(){
        // A refresh replaces the adapter, and nothing here applies the last search query again to
        // the new one.
        mAdapter=new NewsAdapter(getActivity(), this, mDataList);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    public void onSearch(String query) {
        // A query typed before the first load is dropped and is not replayed once the list
        // arrives.
        if (mAdapter != null) {
            mAdapter.filter(query);
        }
    }

    @Override
    public void onItemClicked(int position, int tag, Object data) {
        // Unlike the matches list, there is no admin check here. The data is cast to News, so
        // NewsAdapter must pass the tapped item.
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.NEWS, (News) data);
        ScreenUtils.startActivity(getActivity(), NewsDetailActivity.class, bundle, false);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, int taskStatus) {
        // Both indicators are cleared first, since either the first load or a swipe may have
        // started this request.
        ProgressUtil.getProgressDialogInstance().hideProgress();
        swiperefresh.setRefreshing(false);
        if (taskStatus == WebConstants.SUCCESS) {
            if (serviceCode == WebConstants.GET_NEWS) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    // A false "status" shows the server's "message". A missing key or bad JSON
                    // falls to the generic error.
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

    private void processData(JSONObject responseJson){
        try {
            Gson gson=new Gson();
            // Both the all-data answer and the news answer must carry a top-level "news" array. An
            // empty array gives an empty list and still sets the adapter.
            JSONArray resultjsonArray = responseJson.getJSONArray("news");
            mDataList = new ArrayList<>();
            for (int i = 0; i < resultjsonArray.length(); i++) {
                mDataList.add(gson.fromJson(resultjsonArray.getJSONObject(i) + "", News.class));
            }
            setRecycler_view();
        }catch (JSONException e){
            AppController.getCommonAction(getContext()).showSnackToast(recycler_view, getResources().getString(R.string.text_err_occured));
        }
    }
}
