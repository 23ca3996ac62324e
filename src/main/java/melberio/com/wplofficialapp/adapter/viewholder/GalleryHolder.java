/*
 * Binds one gallery image into a RecyclerView row. setData has Glide load the image URL into the
 * thumbnail, requesting a half-size thumbnail first, showing a placeholder until it arrives,
 * cross-fading it in and caching the source data on disk. Tapping the thumbnail passes the row's
 * adapter position, the code 104 and the bound Image to the click interface given at construction.
 */
package melberio.com.wplofficialapp.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.Image;

/**
 * Gallery image viewholder for Recycler items
 */
public class GalleryHolder extends RecyclerView.ViewHolder {

    private ImageView thumbnail;
    private Context mContext;
    private ItemClickInterface mRecyclerItemClick;

    //Constructor to be called from adapter - view may be changed depending on requirement
    public GalleryHolder(Context context, View view, ItemClickInterface recyclerItemClick) {
        super(view);
        mContext = context;
        thumbnail = view.findViewById(R.id.thumbnail);
        mRecyclerItemClick = recyclerItemClick;
    }

    public void setData(final Image image) {

        Glide.with(mContext).load(image.getUrl())
                .thumbnail(0.5f)
                .placeholder(R.drawable.no_image)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(thumbnail);

        // A View holds one click listener, so each bind replaces the previous one and the captured
        // image is always the item most recently bound to this row.
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerItemClick.onItemClicked(getAdapterPosition(), 104, image);
            }
        });
    }
}
