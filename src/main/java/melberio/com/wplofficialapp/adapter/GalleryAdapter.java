/*
 * Adapts a list of images to a RecyclerView using the gallery_thumbnail layout, one row per image.
 * onCreateViewHolder builds a GalleryHolder with the context and click callback, and
 * onBindViewHolder passes the image at each position to that holder's setData. The list is held by
 * reference, so the item count follows its current size.
 */
package melberio.com.wplofficialapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.adapter.viewholder.GalleryHolder;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.Image;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Image> images;
    private ItemClickInterface mRecyclerItemClick;

    public GalleryAdapter(Context context, List<Image> images,
            ItemClickInterface recyclerItemClick) {
        mContext = context;
        this.images = images;
        mRecyclerItemClick = recyclerItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gallery_thumbnail, parent, false);
        return new GalleryHolder(mContext, v, mRecyclerItemClick);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Image image = images.get(position);
        // The cast holds because this adapter creates no other holder type.
        GalleryHolder galleryHolder = (GalleryHolder) holder;
        galleryHolder.setData(image);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
