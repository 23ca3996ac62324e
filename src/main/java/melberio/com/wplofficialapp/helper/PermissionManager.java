package melberio.com.wplofficialapp.helper;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {
 /**
  * This code comes back in onRequestPermissionsResult to identify the request.
  */
 public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int writePermissionAccess(Activity OwnerActivity) {
        int permissionCheck = ContextCompat.checkSelfPermission(OwnerActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return permissionCheck;
    }

    public static int readPermissionAccess(Activity activity) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return permissionCheck;
    }

    public boolean showRationale(Activity activity, String permission) {
        boolean result = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

        return result;
    }

    public static void requestWritePermission(Activity activity) {
        // Read and write are requested together under one code. The results arrive in this array
        // order.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
    }

}
