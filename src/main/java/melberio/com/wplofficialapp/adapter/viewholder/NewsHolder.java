/*
 * Shows one news item in a RecyclerView row. The constructor caches the child views and makes the
 * whole row clickable. setNewsData fills the title and body, decides whether the image and play
 * overlay appear, and reformats the created date. A click sends the adapter position, the code 102
 * and the last bound News to the click interface; a click before any bind sends null.
 */
package melberio.com.wplofficialapp.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.constants.Constants;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.News;

public class NewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView iv_logo;
    private RelativeLayout layoutPlay, rl_holder;
    private TextView tv_title, tv_content;
    private TextView tv_dateTime;

    private Context mContext;
    // Refer activity or fragment which implements this interface in order to have item click
    private ItemClickInterface mRecyclerItemClick;

    // Reference to the item which triggers the click
    private News mNews = null;

    //Constructor to be called from adapter - view may be changed depending on requirement
    public NewsHolder(Context context, ItemClickInterface recyclerItemClick, View view) {
        super(view);
        mContext = context;
        mRecyclerItemClick = recyclerItemClick;
        iv_logo = view.findViewById(R.id.iv_logo);
        layoutPlay = view.findViewById(R.id.layoutPlay);
        rl_holder = view.findViewById(R.id.rl_holder);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_dateTime = view.findViewById(R.id.tv_dateTime);
        rl_holder.setOnClickListener(this);
    }

    public void setNewsData(News news) {

        mNews = news;
        tv_title.setText(news.getTitle());
        tv_content.setText(news.getNews());

        // Both views are hidden first because holders are reused; without this reset, a row that
        // once showed an image or play overlay would keep it for a text-only item.
        iv_logo.setVisibility(View.GONE);
        layoutPlay.setVisibility(View.GONE);

        // A non-empty image URL takes priority, and Glide loads it centre-cropped with a
        // tenth-size thumbnail first. Only when there is no URL does a video item fall back to the
        // bundled play drawable.
        if (mNews.getImageurl() != null && !mNews.getImageurl().isEmpty()) {
            iv_logo.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mNews.getImageurl())
                    .centerCrop()
                    .thumbnail(0.1f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_image)
                    .crossFade()
                    .into(iv_logo);

        } else if (mNews.getType() == Constants.VIDEO_NEWS) {
            iv_logo.setVisibility(View.VISIBLE);
            layoutPlay.setVisibility(View.VISIBLE);
            iv_logo.setImageResource(R.drawable.video_play);
        }

        // Runs after the image branch, so a video item that has its own image URL still gets the
        // play overlay.
        if (mNews.getType() == Constants.VIDEO_NEWS)
            layoutPlay.setVisibility(View.VISIBLE);

        // Only the day, month and year are shown, as day-month-year; the parsed time is dropped.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat requiredFormat = new SimpleDateFormat("dd-MM-yyyy");

        // On a parse failure, tv_dateTime is cleared, so no previously bound item's date shows.
        try {
            Date parseDate = df.parse(news.getCreated_date());
            tv_dateTime.setText(requiredFormat.format(parseDate));

        } catch (ParseException e) {
            e.printStackTrace();
            tv_dateTime.setText("");
        }
    }


    @Override
    public void onClick(View v) {
        mRecyclerItemClick.onItemClicked(getAdapterPosition(), 102, mNews);
    }
}
