/*
 * Started service that, for each start with an intent, copies the wallpaper asset named prefix +
 * paper id + suffix and the background file to destination paths. It then builds an explicit
 * intent for the core package named in the start extras. It reads the core package's
 * "independent_version" meta-data and compares it with "lowest_version". If the core package is
 * too old, it shows one system alert per process with download and cancel buttons. Otherwise it
 * starts the core service and posts IdleStopRunnable after 4000 ms. Stats events are recorded
 * before and after.
 */
package com.selrorix.wallpaper;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.view.WindowManager;

import com.framework.project.Project;
import com.framework.common.app.context.ContextInitializer;
import com.framework.common.util.io.StreamUtil;
import com.evtavia.common.util.log.Log;
import com.evtavia.common.util.log.LogFactory;
import com.framework.stats.client.StatsClient;
import com.selrorix.huawei.wallpaper.res.number5141.R;
import com.selrorix.wallpaper.usage.UsageAgent;

import java.io.IOException;
import java.io.InputStream;

public class AppService extends Service {

    static Log LOG = LogFactory.getLog(AppService.class);

    private static String FILE_PATH_KEY = "wallpaper_file_path";

    /**
     * Bound to the looper of the thread that creates the service, which is the main thread.
     */
    Handler handler = new Handler();

    static String DEFAULT_URL = "http://wap.vendor.example/download/default_android-wallpaper";

    /**
     * Static, so it outlives one service instance within the process; only dismissDialog clears
     * it.
     */
    static boolean dialogShowing = false;// 限制只showDialog一次,简单处理

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // These setups run before super.onCreate and before any onStartCommand, which then reads
        // WallpaperConfig and StatsClient.
        UsageAgent.begin();
        WallpaperUtil.init(this);
        ContextInitializer.init(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        WallpaperConfig.initialize(null);
        // Killing the process also resets static state such as dialogShowing for any later start.
        Process.killProcess(Process.myPid());
        super.onDestroy();
    }

    boolean running = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = false;
        // A start without an intent skips all work and only returns START_NOT_STICKY.
        if (intent != null) {
            LOG.info("AppService started");
            int paperid = WallpaperConfig.getMetaInt("paper_id");
            LOG.info("paperid:{}" + paperid);
            StatsClient.getInstance().recordEvent(
                    "independence_" + Project.getName() + "_rev_info",
                    "1", String.valueOf(paperid));

            // A missing extra counts as true.
            boolean setWallpaper = intent.getBooleanExtra("set_wallpaper", true);
            String corePackageName = intent
                    .getStringExtra("core_package_name");
            LOG.debug("core_package_name:", corePackageName);

            PackageManager pm = null;
            AssetManager asm = getAssets();
            String prefix = WallpaperConfig
                    .getMetaString("prefix");
            String suffix = WallpaperConfig
                    .getMetaString("suffix");
            // For example, prefix "wp_", paper id 12 and suffix ".zip" give "wp_12.zip".
            String fileName = new StringBuilder(prefix).append(paperid)
                    .append(suffix).toString();
            String destPath = WallpaperUtil.buildDestPath(fileName);
            LOG.info("file name:{},destpath:{}", fileName, destPath);
            InputStream in = null;
            long startCopyTime = -1;
            try {
                startCopyTime = System.currentTimeMillis();
                in = asm.open(fileName);
                StreamUtil.copyToFile(in, destPath);
                long endCopyTime = System.currentTimeMillis();
                long useTime = endCopyTime - startCopyTime;
                LOG.debug("copy zip file use time:{}ms", useTime);

                WallpaperConfig
                        .copyBackgroundTo(WallpaperUtil
                                .buildDestPath(WallpaperConfig.backgroundFileName));

                Intent wallpaperIntent = new Intent();
                // setPackage restricts delivery to the core package.
                wallpaperIntent.setPackage(corePackageName);
                wallpaperIntent.setAction("action.com.selrorix.wallpaper.SET_WALLPAPER_FROM_OTHER");
                wallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
                wallpaperIntent.putExtra(
                        "wallpaper_background_path",
                        WallpaperUtil
                                .buildDestPath(WallpaperConfig.backgroundFileName));
                wallpaperIntent.putExtra("paperid",
                        String.valueOf(paperid));
                wallpaperIntent.putExtra("set_wallpaper", setWallpaper);
                wallpaperIntent.putExtra(
                        "providerName",
                        WallpaperConfig
                                .getMetaString("providerName"));
                wallpaperIntent.putExtra("independent_package_name", getPackageName());
                wallpaperIntent.putExtra(FILE_PATH_KEY, destPath);
                String action = intent
                        .getStringExtra("selrorix_action");
                LOG.verbose("selrorixAction," + action);
                if (intent.getExtras() != null) {
                    for (String key : intent.getExtras().keySet()) {
                        LOG.verbose("intent,key:" + key);
                    }
                }
                // Only "preview" and "edit" are forwarded; any other action value is dropped.
                if ("preview".equals(action)) {
                    wallpaperIntent.putExtra("selrorix_action",
                            "preview");
                    LOG.verbose("selrorixAction is preview");
                }
                if ("edit".equals(action)) {
                    wallpaperIntent.putExtra("selrorix_action",
                            "edit");
                }

                pm = getPackageManager();
                // An uninstalled core package throws NameNotFoundException, which ends handling
                // after the files were copied but before anything is started.
                ApplicationInfo ai = pm
                        .getApplicationInfo(
                                intent.getStringExtra("core_package_name"),
                                PackageManager.GET_META_DATA);
                // Missing meta-data or "independent_version" reads as 0, so the core package counts
                // as too old unless lowest_version is 0 or less.
                int coreVersionCode = ai.metaData == null ? 0 : ai.metaData
                        .getInt("independent_version");
                LOG.info("aimVersionCode:{}", coreVersionCode);

                String preDownloadUrl = WallpaperConfig
                        .getMetaString("download_uri");
                LOG.info("downloadFirstPath:{}", preDownloadUrl);
                String productName = WallpaperConfig
                        .getMetaString("product_name");
                LOG.info("downloadProductPath:{}", productName);
                // download_uri "a/" and product_name "b" give "a/b?promotion=100".
                String downloadAllPath = preDownloadUrl + productName
                        + "?promotion=100";
                LOG.info("downloadAllPath:{}", downloadAllPath);
                int lowestVersion = WallpaperConfig
                        .getMetaInt("lowest_version");
                // Core version 3 against lowest 5 shows the dialog; equal versions start the core
                // service.
                boolean needDialog = coreVersionCode < lowestVersion;
                if (needDialog) {
                    if (!dialogShowing) {
                        dialogShowing = true;
                        AlertDialog alert = new AppServiceDialog(this, this);
                        alert.setTitle(getString(R.string.tip_too_old));
                        // TYPE_SYSTEM_ALERT lets a service show a dialog without an activity
                        // window; the platform requires the SYSTEM_ALERT_WINDOW permission for it.
                        alert.getWindow().setType(
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        alert.setOnCancelListener(new DismissOnCancelListener(
                                this, alert));
                        alert.setButton(getString(R.string.ok),
                                new DownloadClickListener(this, downloadAllPath));
                        alert.setButton2(getString(R.string.cancel),
                                new RestartClickListener(this));
                        alert.show();
                    } else {
                        LOG.verbose("no show dialog");
                    }

                } else {
                    startService(wallpaperIntent);
                    // Runs on the main looper 4000 ms after the core service is started.
                    handler.postDelayed(new IdleStopRunnable(this), 4000);
                }
                // Recorded on both branches, whether the dialog was shown or the core service
                // started.
                StatsClient.getInstance().recordEvent(
                        "independence_" + Project.getName() + "_send_info",
                        "1",
                        String.valueOf(WallpaperConfig
                                .getMetaInt("paper_id")));
                UsageAgent.flush();
                LOG.verbose("start setWallpaperService");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            running = true;

        }

        return START_NOT_STICKY;
    }

    static boolean dismissDialog() {
        // Clearing the flag lets the next start show the dialog again; the result is always false.
        dialogShowing = false;
        return false;
    }

}
