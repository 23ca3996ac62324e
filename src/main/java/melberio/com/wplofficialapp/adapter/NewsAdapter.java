/*
 * Shows news items in a RecyclerView and filters them by text. The constructor snapshots the given
 * list into itemsCopy. filter rebuilds the displayed list from that snapshot and refreshes the
 * view, while binding and the item count read the displayed list. Because the displayed list is
 * the caller's own list object, filtering changes it for the caller too.
 */
package melberio.com.wplofficialapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.adapter.viewholder.NewsHolder;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.News;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<News> newsList;
    private Context mContext;
    /**
     * Snapshot taken at construction; items added to the caller's list afterwards are dropped by
     * the next filter call.
     */
    private ArrayList<News> itemsCopy = new ArrayList<>();
    private ItemClickInterface mRecyclerItemClick;

    public NewsAdapter(Context context, ItemClickInterface recyclerItemClick,
            ArrayList<News> newsArrayList) {
        mContext = context;
        mRecyclerItemClick = recyclerItemClick;
        newsList = newsArrayList;
        itemsCopy.addAll(newsList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.template_latest_news, parent, false);
        return new NewsHolder(mContext, mRecyclerItemClick, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        News selectedNews = newsList.get(position);
        NewsHolder newsHolder = (NewsHolder) holder;
        newsHolder.setNewsData(selectedNews);
    }

    public void filter(String charText) {
        newsList.clear();
        // An empty query restores every snapshot item.
        if (charText.isEmpty()) {
            newsList.addAll(itemsCopy);
        } else {
            // The match ignores case on title or body: the query "Goal" becomes "goal" and keeps
            // an item titled "Late goal wins".
            String text = charText.toLowerCase();
            for (News item : itemsCopy) {
                if (item.getTitle().toLowerCase().contains(text) ||
                        item.getNews().toLowerCase().contains(text) ) {
                    newsList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }
}
