/*
 * On launch, sets up the shared helpers and records a first-run stats event with the paper id. It
 * then asks another app to open its live wallpaper preview for this package, and closes at once.
 * In debug mode a toast shows the action, extras and package name. onDestroy clears
 * WallpaperUtil's context again.
 */
package com.selrorix.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.framework.common.app.context.ContextInitializer;
import com.framework.stats.client.StatsClient;
import com.selrorix.wallpaper.usage.UsageAgent;

public class LenovoJumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UsageAgent.begin();
        WallpaperUtil.init(this);
        ContextInitializer.init(this);
        super.onCreate(savedInstanceState);
        StatsClient.getInstance().recordEvent(
                "independence_le_first_run",
                "1",
                String.valueOf(WallpaperConfig
                        .getMetaInt("paper_id")));
        UsageAgent.flush();
        Intent previewIntent = new Intent("com.lenovo.launcher.action.LIVE_WALLPAPER_PREVIEW");
        previewIntent.putExtra("EXTRA", EXTRA);
        previewIntent.putExtra("TYPEINDEX", TYPEINDEX);
        previewIntent.putExtra("PACKAGENAME", this.getPackageName());
        // Required because the preview is started as a separate task from an activity that
        // finishes right away.
        previewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception, including no app handling the action, is caught, so finish always runs.
        try {
            if (WallpaperConfig.isDebugMode()) {
                Toast.makeText(
                        this,
                        "启动了一个Activity，action为com.lenovo.launcher.action.LIVE_WALLPAPER_PREVIEW,"
                                + previewIntent.getExtras().toString() + ";"
                                + this.getPackageName(), Toast.LENGTH_LONG)
                        .show();
            }
            startActivity(previewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    private static final int EXTRA = 0;

    private static final int TYPEINDEX = 10;

    @Override
    protected void onDestroy() {
        // Clears the context set by WallpaperUtil.init(this) in onCreate.
        WallpaperUtil.init(null);
        super.onDestroy();
    }

}
