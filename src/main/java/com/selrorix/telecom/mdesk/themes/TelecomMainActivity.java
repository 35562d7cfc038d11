/*
 * On launch, checks whether the package "telecom.mdesk" is installed. If it is, broadcasts an
 * action carrying this app's package name and closes at once. Otherwise it shows dialog 0, which
 * offers a download. Both dialog buttons close the activity, and only the positive one also opens
 * the download page in a viewer.
 */
package com.selrorix.telecom.mdesk.themes;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.selrorix.huawei.wallpaper.res.number5141.R;

public class TelecomMainActivity extends Activity implements DialogInterface.OnClickListener {

    private boolean installed;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish only schedules the close, so startActivity below still runs from this activity.
        finish();
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Uri uri = Uri.parse("http://portal.carrier.example/getclientapk");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app can view the web address.
                    Toast.makeText(this, R.string.tip_to_download, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installed = false;
        // The loop does not break, so a match anywhere in the list leaves installed true.
        for (PackageInfo pkgInfo : getPackageManager().getInstalledPackages(0)) {
            if ("telecom.mdesk".equals(pkgInfo.applicationInfo.packageName)) {
                installed = true;
            }
        }

        if (installed) {
            Intent intent = new Intent(
                    "telecom.mdesk.ManageLiveWallpaper");
            intent.putExtra("packageName", getPackageName());
            sendBroadcast(intent);
            finish();
        } else {
            // Goes through onCreateDialog with id 0, and the activity then manages the dialog's
            // lifetime.
            showDialog(0);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            return new ThemedAlertDialogBuilder(this).setTitle(R.string.app_name)
                                                     .setMessage(R.string.getelauncher)
                                                     .setPositiveButton(R.string.ok, this)
                                                     .setNegativeButton(R.string.cancel, this)
                                                     .setOnCancelListener(new FinishOnCancelListener(this))
                                                     .create();
        }
        // Any other id falls back to the platform default.
        return super.onCreateDialog(id);
    }

}
