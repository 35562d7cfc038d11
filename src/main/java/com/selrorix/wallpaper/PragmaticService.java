/*
 * Started service that copies the wallpaper data in the background and copies the background file
 * to its destination. When a package name is given, it asks that package's wallpaper service to
 * apply the paper id. It then starts a ServiceStopThread with itself. onDestroy and onLowMemory
 * kill the whole process.
 */
package com.selrorix.wallpaper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.framework.common.app.context.ContextInitializer;
import com.evtavia.common.util.log.Log;
import com.evtavia.common.util.log.LogFactory;
import com.selrorix.wallpaper.usage.UsageAgent;

public class PragmaticService extends Service {

    private Log LOG = LogFactory.getLog(PragmaticService.class);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        UsageAgent.begin();
        WallpaperUtil.init(this);
        // These setups run before any onStartCommand, which relies on WallpaperConfig and
        // WallpaperUtil.
        ContextInitializer.init(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        WallpaperUtil.init(null);
        Process.killProcess(Process.myPid());
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        // On low memory the process ends at once, so any copy still running stops.
        Process.killProcess(Process.myPid());
        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.verbose("PragmaticService onStartCommand()");
        // The intent is read without a null check. START_NOT_STICKY below means the system does
        // not restart this service with a null intent after killing it.
        String pkgName = intent.getStringExtra("package_name");
        LOG.debug("PragmaticService packageName;{}", pkgName);
        String paperid = String.valueOf(WallpaperConfig
                .getMetaInt("paper_id"));
        LOG.debug("PragmaticService paperid;{}", paperid);

        // Starts the background copy before the background file copy and the service call below.
        WallpaperUtil.startCopyInBackground();
        WallpaperConfig.copyBackgroundTo(WallpaperUtil
                .buildDestPath(WallpaperConfig.backgroundFileName));
        // Without a package the intent would be implicit, so nothing is sent.
        if (pkgName != null) {
            WallpaperUtil.startSelrorixWallpaperService(pkgName, paperid);
        }

        new ServiceStopThread(this).start();

        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

}
