package melberio.com.wplofficialapp.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.Match;
import melberio.com.wplofficialapp.utils.AppLog;

/**
 * Fixture viewholder for Recycler items
 */
public class FixtureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView tv_date, tv_time;
    private TextView tv_team1, tv_team2;

    private LinearLayout layout_over, layout_upcoming;

    private TextView tv_score1, tv_score2;

    private CardView card_view;
    private ImageView iv_teamLogo1, iv_teamLogo2;
    private LinearLayout rl_holder;

    // Refer activity or fragment which implements this interface in order to have item click
    private ItemClickInterface mRecyclerItemClick;

    // Reference to the item which triggers the click
    private Match mFixture = null;

    private Context mContext;

    //Constructor to be called from adapter - view may be changed depending on requirement
    public FixtureHolder(Context context, ItemClickInterface recyclerItemClick, View view) {
        super(view);
        mContext = context;
        mRecyclerItemClick = recyclerItemClick;

        tv_date = view.findViewById(R.id.tv_date);
        tv_time = view.findViewById(R.id.tv_time);

        tv_team1 = view.findViewById(R.id.tv_team1);
        tv_team2 = view.findViewById(R.id.tv_team2);
        tv_score1 = view.findViewById(R.id.tv_score1);
        tv_score2 = view.findViewById(R.id.tv_score2);

        iv_teamLogo1 = view.findViewById(R.id.iv_teamLogo1);
        iv_teamLogo2 = view.findViewById(R.id.iv_teamLogo2);

        rl_holder = view.findViewById(R.id.rl_holder);
        layout_upcoming = view.findViewById(R.id.layout_upcoming);
        layout_over = view.findViewById(R.id.layout_over);
        card_view = view.findViewById(R.id.card_view);
        // Only rl_holder takes clicks, not the whole item view.
        rl_holder.setOnClickListener(this);
    }

    public void setFixture(Match event) {
        mFixture = event;

        String teamA = mFixture.getTeam_a();
        String teamB = mFixture.getTeam_b();

        tv_team1.setText(teamA);
        tv_team2.setText(teamB);

        // Created per call, so no formatter is shared between binds. All three use the device's
        // default locale and time zone. The stored value is read as "yyyy-MM-dd HH:mm:ss" and
        // shown as "dd-MM-yyyy", so the year moves from the front to the end.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat requiredFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mma");

        // If parsing fails, the exception is only logged. The date, card colour, layouts, score
        // and time then keep whatever a previously bound match left on this recycled holder.
        try {
            Date startDate = df.parse(mFixture.getDate());

            tv_date.setText(requiredFormat.format(startDate));

            // Only a value of exactly 1 counts as completed. Any other value shows the upcoming
            // layout.
            if (mFixture.getIs_completed() == 1) {
                card_view.setCardBackgroundColor(Color.parseColor("#B0E0E6"));
                // Both layouts are set in each branch so a recycled holder never shows the other
                // state's layout.
                layout_upcoming.setVisibility(View.GONE);
                layout_over.setVisibility(View.VISIBLE);

                // The score is split across two views. Scores 3 and 2 show "3 - " and "2", which
                // read as "3 - 2".
                tv_score1.setText(mFixture.getTeam_a_score() + " - ");
                tv_score2.setText("" + mFixture.getTeam_b_score());

            } else {
                card_view.setCardBackgroundColor(Color.parseColor("#D3D3D3"));
                layout_upcoming.setVisibility(View.VISIBLE);
                layout_over.setVisibility(View.GONE);
                // A 12-hour clock with its am/pm marker: a start time of 16:45 shows "04:45PM".
                tv_time.setText(timeFormat.format(startDate));
            }

        } catch (ParseException e) {
            AppLog.logException("Exception", e);
        }
    }

    @Override
    public void onClick(View v) {
        // mFixture is null until setFixture has run. getAdapterPosition() returns
        // RecyclerView.NO_POSITION (-1) while the item is being removed or the layout is pending.
        mRecyclerItemClick.onItemClicked(getAdapterPosition(), 101, mFixture);
    }
}
