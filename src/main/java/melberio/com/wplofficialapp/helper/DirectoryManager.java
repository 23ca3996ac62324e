/*
 * Manages an image folder under the app's external files directory and writes bitmaps to PNG
 * files. Both file-writing methods first ensure the folder exists, and getShareDirectory returns
 * the same path so callers can build file paths inside it. One instance, created on first use, is
 * shared through getInstance.
 */
package melberio.com.wplofficialapp.helper;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import melberio.com.wplofficialapp.application.AppController;
import melberio.com.wplofficialapp.utils.AppLog;

public class DirectoryManager {

    private static final String TAG = DirectoryManager.class.getSimpleName();
    private static DirectoryManager mDirectoryManager;

    public static DirectoryManager getInstance() {


        if (mDirectoryManager == null) {
            mDirectoryManager = new DirectoryManager();
        }

        return mDirectoryManager;
    }

    /**
     * mkdirs also returns false when the folder already exists, so false alone does not mean
     * failure; the callers here ignore the result.
     */
    public boolean createShareDirifNotExists() {
        File file = new File(AppController.getInstance().getExternalFilesDir(null) + "/SchoolBuzz/Images");
        return file.mkdirs();
    }

    public boolean createShareFile(String filename) {

        // Returns false when the file cannot be created.
        createShareDirifNotExists();
        File file = new File(AppController.getInstance().getExternalFilesDir(null) + "/SchoolBuzz/Images", filename);

        // A file that already exists counts as success and is left untouched.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                AppLog.logException(TAG, e);
                return false;
            }
        }
        return true;
    }

    public String getShareDirectory() {
        return AppController.getInstance().getExternalFilesDir(null) + "/SchoolBuzz/Images";
    }

    public boolean createBitmapFile(Bitmap bitmap, String filename) {

        createShareDirifNotExists();

        FileOutputStream out = null;
        try {
            // The filename is opened as given, not resolved against the image folder, so callers
            // pass a full path such as getShareDirectory() + "/a.png".
            out = new FileOutputStream(filename);
            // PNG is lossless, so the encoder ignores the quality value of 100.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }

        } catch (Exception e) {
            AppLog.logException(TAG, e);
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                AppLog.logException(TAG, e);
                // A failed open, compress or close returns false.
                return false;
            }
        }

        return true;
    }
}
