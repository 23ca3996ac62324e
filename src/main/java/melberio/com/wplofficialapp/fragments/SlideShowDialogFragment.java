/*
 * Shows the gallery full screen in a ViewPager. onCreate sets a full-screen style with no title
 * before the dialog is built. onCreateView then reads the photo list and the start index from the
 * arguments and attaches an inner PagerAdapter. That adapter makes one ImageView per page, filled
 * by Glide and removed again when the pager drops the page. newInstance sets no arguments, so the
 * caller must add them before the dialog is shown.
 */
package melberio.com.wplofficialapp.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.model.Image;

/**
 * Full screen slideshow of the gallery. Its arguments hold the "images" list and the "position" to
 * open at; a swipe moves to the next or previous photo.
 */
public class SlideShowDialogFragment extends DialogFragment {

    private ArrayList<Image> images;

    public static SlideShowDialogFragment newInstance() {
        return new SlideShowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for it to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) inflater.inflate(R.layout.fragment_slideshow, container, false);
        // Unchecked cast: the arguments must hold an ArrayList of Image under "images", or the
        // adapter's getCount fails.
        images = (ArrayList<Image>) getArguments().getSerializable("images");
        viewPager.setAdapter(new SlidesAdapter());
        // Passing false jumps straight to the chosen photo without animating past the earlier
        // ones.
        viewPager.setCurrentItem(getArguments().getInt("position"), false);
        return viewPager;
    }

    private class SlidesAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getActivity());
            // The placeholder shows until the download finishes. SOURCE caches the original
            // download on disk, so paging back reloads the photo from disk.
            Glide.with(getActivity()).load(images.get(position).getUrl())
                    .placeholder(R.drawable.no_image)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
            // The view itself is the page key. isViewFromObject compares by identity, and
            // destroyItem removes this same view.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
