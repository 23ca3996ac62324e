/*
 * Shows teams and section headers in one RecyclerView from a single list, where each Team marks
 * itself as a header or not. getItemViewType asks isPositionHeader, which reads that flag, and
 * onCreateViewHolder inflates template_team_header for a header or template_teams otherwise.
 * onBindViewHolder then picks setHeader or setTeam by the holder's class. Headers take a list slot
 * like any team, so adapter positions map one to one onto the list.
 */
package melberio.com.wplofficialapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.adapter.viewholder.TeamsHeaderHolder;
import melberio.com.wplofficialapp.adapter.viewholder.TeamsHolder;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.Team;

public class TeamsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Context mContext;
    private ArrayList<Team> teamArrayList;
    private ItemClickInterface mRecyclerItemClick;

    public TeamsAdapter(Context context, ItemClickInterface recyclerItemClick,
            ArrayList<Team> teamArrayList) {
        mContext = context;
        mRecyclerItemClick = recyclerItemClick;
        this.teamArrayList = teamArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.template_teams, parent, false);
            viewHolder = new TeamsHolder(mContext, mRecyclerItemClick, v);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.template_team_header, parent, false);
            viewHolder = new TeamsHeaderHolder(mContext, mRecyclerItemClick, v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The same Team type feeds both kinds of row; for example, a list of header, team, team,
        // header gives view types 0, 1, 1, 0.
        Team team = teamArrayList.get(position);
        if (holder instanceof TeamsHolder) {
            TeamsHolder teamsHolder = (TeamsHolder) holder;
            teamsHolder.setTeam(team);
        } else if (holder instanceof TeamsHeaderHolder) {
            TeamsHeaderHolder teamsHolder = (TeamsHeaderHolder) holder;
            teamsHolder.setHeader(team);
        }
    }

    @Override
    public int getItemCount() {
        return teamArrayList.size();
    }

    // Return the view type of the item at position for the purposes of view recycling.
    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        // Reads the flag of the item at that position, so a header can sit anywhere in the list.
        return teamArrayList.get(position).isHeader();
    }
}
