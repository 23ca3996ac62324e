/*
 * Wraps the support-library calls that check, explain and request storage permissions for an
 * activity.
 */
package melberio.com.wplofficialapp.helper;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {
 public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED rather than a boolean.
     */
    public static int writePermissionAccess(Activity OwnerActivity) {
        return ContextCompat.checkSelfPermission(OwnerActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static int readPermissionAccess(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * True after an earlier denial in which the user did not choose "don't ask again".
     */
    public boolean showRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Asks for write and read together; the result arrives in the activity's
     * onRequestPermissionsResult with request code 1.
     */
    public static void requestWritePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
    }

}
