package melberio.com.wplofficialapp.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.Team;

/**
 * Team group header viewholder for Recycler items
 */
public class TeamsHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView tv_GroupName;

    private Context mContext;
    // Refer activity or fragment which implements this interface in order to have item click
    private ItemClickInterface mRecyclerItemClick;

    // Reference to the item which triggers the click
    private Team team = null;

    //Constructor to be called from adapter - view may be changed depending on requirement
    public TeamsHeaderHolder(Context context, ItemClickInterface recyclerItemClick, View view) {
        super(view);
        mContext = context;
        mRecyclerItemClick = recyclerItemClick;

        tv_GroupName = view.findViewById(R.id.tv_GroupName);
    }

    /**
     * Shows the team's name as the group heading. The Team is kept so a click can report the
     * header item.
     */
    public void setHeader(Team team) {
        this.team = team;
        tv_GroupName.setText(team.getName());
    }

    @Override
    public void onClick(View v) {
        // Uses the same code 101 as team, table and fixture rows, so the listener cannot tell a
        // header from a row by that code alone.
        mRecyclerItemClick.onItemClicked(getAdapterPosition(), 101, team);
    }
}
