package melberio.com.wplofficialapp.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.Team;

/**
 * Team viewholder for Recycler items
 */
public class TeamsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView tv_teamName;
    private TextView tv_team2;


    private Context mContext;
    // Refer activity or fragment which implements this interface in order to have item click
    private ItemClickInterface mRecyclerItemClick;

    // Reference to the item which triggers the click
    private Team team = null;

    //Constructor to be called from adapter - view may be changed depending on requirement
    public TeamsHolder(Context context, ItemClickInterface recyclerItemClick, View view) {
        super(view);
        mContext = context;
        mRecyclerItemClick = recyclerItemClick;

        tv_teamName = view.findViewById(R.id.tv_teamName);
        tv_team2 = view.findViewById(R.id.tv_team2);
    }

    /**
     * Only the name is bound. The Team reference is kept for the click callback.
     */
    public void setTeam(Team team) {
        this.team = team;
        tv_teamName.setText(team.getName());
    }

    @Override
    public void onClick(View v) {
        // Reports the Team from the last setTeam call, or null before the first bind. It uses the
        // same code 101 as the header holder.
        mRecyclerItemClick.onItemClicked(getAdapterPosition(), 101, team);
    }
}
