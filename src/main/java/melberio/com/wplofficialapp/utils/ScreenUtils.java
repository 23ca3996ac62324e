package melberio.com.wplofficialapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import melberio.com.wplofficialapp.constants.Constants;

/**
 * This Class is used as common class for navigation between different screens.
 */
public class ScreenUtils {

    public static void startActivity(Context con, Class className, Bundle bundle, boolean isfinish) {


        final Intent i = new Intent(con, className);
        // The whole bundle travels as one nested extra under Constants.BUNDLE_DATA. The started
        // screen must read it from that key, not from its top-level extras.
        i.putExtra(Constants.BUNDLE_DATA, bundle);
        con.startActivity(i);
        if (isfinish) {
            ((Activity) con).finish();
        }


    }
}
