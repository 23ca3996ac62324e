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

    /**
     * Lazily creates one shared instance on first use.
     */
    public static DirectoryManager getInstance() {


        if (mDirectoryManager == null) {
            mDirectoryManager = new DirectoryManager();
        }

        return mDirectoryManager;
    }

    public boolean createShareDirifNotExists() {
        File file = new File(AppController.getInstance().getExternalFilesDir(null) + "/SchoolBuzz/Images");
        // mkdirs returns false when the directory already exists, so false here does not by itself
        // mean failure.
        return file.mkdirs();
    }

    public boolean createShareFile(String filename) {

        // Always returns true. A failed file create is only logged.
        createShareDirifNotExists();
        File file = new File(AppController.getInstance().getExternalFilesDir(null) + "/SchoolBuzz/Images", filename);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                AppLog.logException(TAG, e);
            }
        }
        return true;
    }

    public String getShareDirectory() {
        return AppController.getInstance().getExternalFilesDir(null) + "/SchoolBuzz/Images";
    }

    /**
     * The filename is opened as a full path, not resolved against the share directory that is
     * created first.
     */
    public boolean createBitmapFile(Bitmap bitmap, String filename) {

        createShareDirifNotExists();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            AppLog.logException(TAG, e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                AppLog.logException(TAG, e);
                // Returns false only when closing fails. Compress or open errors are logged, and
                // the method still returns true.
                return false;
            }
        }

        return true;
    }
}
