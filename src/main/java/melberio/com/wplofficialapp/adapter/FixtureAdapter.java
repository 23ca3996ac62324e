/*
 * Adapts a list of matches to a RecyclerView, with one template_results row per match. Each row
 * gets a FixtureHolder built with the context and click callback passed here, and binding hands
 * the match at that position to the holder. The list is kept by reference, so the caller's changes
 * appear only after it notifies the adapter.
 */
package melberio.com.wplofficialapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.adapter.viewholder.FixtureHolder;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.Match;

public class FixtureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ItemClickInterface mRecyclerItemClick;
    /**
     * Shared with the caller, not copied; its size is the row count.
     */
    private ArrayList<Match> fixturesArrayList;

    public FixtureAdapter(Context context, ItemClickInterface recyclerItemClick,
            ArrayList<Match> fixturesArrayList) {
        mContext = context;
        mRecyclerItemClick = recyclerItemClick;
        this.fixturesArrayList = fixturesArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.template_results, parent,
                                false);
        return new FixtureHolder(mContext, mRecyclerItemClick, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Match fixture = fixturesArrayList.get(position);
        // The cast holds because onCreateViewHolder creates only FixtureHolder instances.
        FixtureHolder fixtureHolder = (FixtureHolder) holder;
        fixtureHolder.setFixture(fixture);
    }

    @Override
    public int getItemCount() {
        return fixturesArrayList.size();
    }
}
