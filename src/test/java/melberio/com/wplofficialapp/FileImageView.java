package melberio.com.wplofficialapp;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * Robolectric's legacy graphics decode no picture file on SDK 35; this has ImageView.setImageURI
 * decode a file:// picture through BitmapFactory, as a device does. robolectric.properties names it
 * for every test.
 */
@Implements(ImageView.class)
public class FileImageView extends ShadowView {

    @Implementation
    protected Drawable getDrawableFromUri(Uri uri) {
        return new BitmapDrawable(null, BitmapFactory.decodeFile(uri.getPath()));
    }
}
