package melberio.com.wplofficialapp.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.utils.Alert;

/**
 * Base of every screen: alerts, the installed version and the update prompt.
 */
public class BaseActivity extends AppCompatActivity {

    public void showAlert(String message) {
        new Alert(message).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show(this);
    }

    /**
     * The versionCode of the installed app, or 0 when it can't be read.
     */
    public int getAppVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Tells that a newer version exists; its button opens the app's store page.
     */
    public void showUpdateDialog() {
        new Alert(getString(R.string.update_available)).setPositiveButton(getString(R.string.btn_update),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }).show(this);
    }
}
