/*
 * Both ways of getting data end in processData: one parses the JSON text cached in
 * HomeFragment.allData, the other waits for a web reply in onTaskCompleted. processData turns each
 * entry of the "photos" array into an Image with Gson, stores the result in the static mDataList,
 * and builds a new GalleryAdapter for the grid. The views must be looked up by init before
 * anything else, because the request path, the reply and the error messages all use the refresh
 * layout or the RecyclerView. A tapped cell hands the whole current list and its position to a
 * slideshow dialog.
 */
package melberio.com.wplofficialapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import melberio.com.wplofficialapp.adapter.GalleryAdapter;
import melberio.com.wplofficialapp.application.AppController;
import melberio.com.wplofficialapp.constants.WebConstants;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.Image;
import melberio.com.wplofficialapp.serverconnector.AsyncCallBack;
import melberio.com.wplofficialapp.serverconnector.WebServices;

/**
 * Shows the gallery photos in a three-column grid. The data comes from HomeFragment.allData when
 * that is set. Otherwise it comes from the gallery request, sent at once and on each swipe refresh.
 */
public class PhotosFragment extends Fragment implements AsyncCallBack,ItemClickInterface {

private RecyclerView recycler_view;


private SwipeRefreshLayout mSwiperefresh;
    /**
     * Static, so the list is shared by every instance of this fragment and outlives it. It is null
     * until a non-empty "photos" array parses, and only a non-empty array replaces it.
     * onItemClicked reads it to fill the slideshow.
     */
    public static ArrayList<Image> mDataList=null;

    /**
     * The section number is not used; the fragment gets an empty arguments bundle.
     */
    public static PhotosFragment newInstance(int sectionNumber) {
        PhotosFragment fragment = new PhotosFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photos, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // The cached text must be a JSON object holding a "photos" array. Without cached data,
        // the spinner is turned on and the gallery request is sent.
        if (HomeFragment.allData!=null) {
            try {
                JSONObject responseJSON = new JSONObject(HomeFragment.allData);
                processData(responseJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            mSwiperefresh.setRefreshing(true);
            startWebConnection();
        }
    }

    /**
     * Runs before any data is loaded, because startWebConnection and onTaskCompleted both use
     * mSwiperefresh, and the error snackbars are anchored on recycler_view.
     */
    private void init(View rootView){

        recycler_view=rootView.findViewById(R.id.recycler_view);
        mSwiperefresh = rootView.findViewById(R.id.swiperefresh);
        mSwiperefresh.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,
                R.color.colorPrimaryDark);
        mSwiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwiperefresh.setRefreshing(true);
                startWebConnection();

            }
        });
    }

    /**
     * When offline, no request is sent and onTaskCompleted will not run, so the spinner set by the
     * caller is turned off here and a toast is shown instead of a snackbar.
     */
    private void startWebConnection() {
        if (AppController.getCommonAction(getContext()).isNetworkConnected()) {


            WebServices.getGallery(getContext(), this, WebConstants.GET_GALLERY);
        } else {
            mSwiperefresh.setRefreshing(false);
            AppController.getCommonAction(getActivity()).showToast(getString(R.string.text_no_internet));
        }
    }

    /**
     * Each call makes a new adapter and a new three-column layout manager over the current
     * mDataList. Passing this as the listener routes cell taps back to onItemClicked.
     */
    private void setRecycler_view(){
        GalleryAdapter mAdapter=new GalleryAdapter(getActivity(), mDataList,this);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        recycler_view.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }




    /**
     * The spinner is cleared first, so it stops on every outcome. Parsing, a missing "status" or
     * "message" key, or any other exception thrown inside the try shows the generic error
     * snackbar. A successful reply with a different service code only clears the spinner.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode, int taskStatus) {
        mSwiperefresh.setRefreshing(false);

        if (taskStatus == WebConstants.SUCCESS) {
            if (serviceCode == WebConstants.GET_GALLERY) {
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
     * Example: a "photos" array of two objects gives an mDataList of two Images and a rebuilt
     * grid. An empty array shows the no-images snackbar and leaves the previous list and adapter
     * in place. A missing key or a non-object entry throws JSONException, which shows the error
     * snackbar.
     */
    private void processData(JSONObject responseJson){
        try {
            Gson gson=new Gson();
            JSONArray resultsArray = responseJson.getJSONArray("photos");

            int photosLength = resultsArray.length();
            if(photosLength>0) {
                mDataList = new ArrayList<>();
                for(int i=0;i<photosLength;i++){
                    JSONObject photoJson=resultsArray.getJSONObject(i);
                    // Appending an empty string turns the JSONObject into its JSON text, which
                    // Gson then maps onto Image.
                    Image data=gson.fromJson(photoJson+"", Image.class);
                    mDataList.add(data);
                }
                setRecycler_view();
            }else {
                AppController.getCommonAction(getContext()).showSnackToast(recycler_view, getResources().getString(R.string.no_gallery_images));
            }
        }catch (JSONException e){
            AppController.getCommonAction(getContext()).showSnackToast(recycler_view, getResources().getString(R.string.text_err_occured));
        }

    }

    /**
     * Only position is used; tag and data are ignored. The dialog receives the whole list under
     * "images" and the start index under "position", and show() adds it to the activity's fragment
     * manager with the tag "slideshow".
     */
    @Override
    public void onItemClicked(int position, int tag, Object data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", mDataList);
        bundle.putInt("position", position);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        SlideShowDialogFragment newFragment = SlideShowDialogFragment.newInstance();
        newFragment.setArguments(bundle);
        newFragment.show(ft, "slideshow");
    }
}
