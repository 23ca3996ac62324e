/*
 * Shows one team's line of the points table in a RecyclerView row. setTable writes the team name
 * and its points, matches, won, drawn and lost counts, then tints the card by the team's group.
 * onClick passes the adapter position, the code 101 and the bound Table to the click interface
 * given at construction.
 */
package melberio.com.wplofficialapp.adapter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.Table;

/**
 * Points table viewholder for Recycler items
 */
public class TableHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView tv_teamName;
    private TextView tv_points;
    private TextView tv_matches;
    private TextView tv_won;
    private TextView tv_drawn;
    private TextView tv_lost;

    private CardView card_view;


    private Context mContext;
    // Refer activity or fragment which implements this interface in order to have item click
    private ItemClickInterface mRecyclerItemClick;

    // Reference to the item which triggers the click
    private Table table = null;

    //Constructor to be called from adapter - view may be changed depending on requirement
    public TableHolder(Context context, ItemClickInterface recyclerItemClick, View view) {
        super(view);
        mContext = context;
        mRecyclerItemClick = recyclerItemClick;

        tv_teamName = view.findViewById(R.id.tv_teamName);
        tv_points = view.findViewById(R.id.tv_points);
        tv_matches = view.findViewById(R.id.tv_matches);
        tv_won = view.findViewById(R.id.tv_won);
        tv_drawn = view.findViewById(R.id.tv_drawn);
        tv_lost = view.findViewById(R.id.tv_lost);

        card_view = view.findViewById(R.id.card_view);
    }

    public void setTable(Table table) {
        this.table = table;
        tv_teamName.setText(table.getName());
        // Appending "" makes each count a String, so setText shows the number itself; an int
        // passed on its own would be treated as a string resource id.
        tv_points.setText(table.getPts() + "");
        tv_matches.setText(table.getMatches() + "");
        tv_won.setText(table.getWon() + "");
        tv_drawn.setText(table.getDrawn() + "");
        tv_lost.setText(table.getLost() + "");

        // Groups "A" to "D" each map to a fixed colour resource. Any other group leaves the card's
        // background as it was, which on a reused holder is the colour of the team it showed last.
        // A null group makes the String switch throw a NullPointerException.
        switch (table.getGroup()) {
            case "A":
                card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.DarkGray));
                break;

            case "B":
                card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.MediumPurple));
                break;

            case "C":
                card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.SkyBlue));
                break;

            case "D":
                card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.Peru));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        mRecyclerItemClick.onItemClicked(getAdapterPosition(), 101, table);
    }
}
