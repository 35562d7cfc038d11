/*
 * Started service that, on its first start with an intent, copies the asset named prefix +
 * paper_id + suffix and the background image to external storage. It then sends an explicit
 * SET_WALLPAPER_FROM_OTHER intent to the core package named in the caller's extras. The started
 * flag turns later starts into no-ops. One second after the work, a StopServiceRunnable is posted.
 * Stats events mark receipt and send, and destroy or low memory kills the whole process.
 */
package com.selrorix.wallpaper;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.IBinder;

import com.framework.common.app.context.ContextInitializer;
import com.framework.common.util.io.StreamUtil;
import com.framework.project.Project;
import com.framework.stats.client.StatsClient;
import com.selrorix.wallpaper.usage.UsageAgent;

import java.io.IOException;

public class VivoService extends Service {

	private com.evtavia.common.util.log.Log logger = com.evtavia.common.util.log.LogFactory.getLog(VivoService.class);
	private Handler handler = new Handler();
	/**
	 * Guards onStartCommand so the copy and send happen only once for this instance.
	 */
	private boolean started = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		UsageAgent.begin();
		WallpaperUtil.init(this);
		ContextInitializer.init(this);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Clears the shared context before the process kill, so nothing keeps using this service
		// as a context.
		WallpaperUtil.init(null);
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		// On low memory the whole process is ended rather than trimmed.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onLowMemory();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Null intents are skipped, and so are all starts after the first.
		if(started == false && (intent != null)){
			StatsClient.getInstance().recordEvent("independence_" + Project.getName() + "_rev_info", "1", String.valueOf(WallpaperConfig.getMetaInt("paper_id")));
			// Defaults to true when the caller omits it, and is forwarded unchanged.
			boolean setWallpaper = intent.getBooleanExtra("set_wallpaper", true);
			
			logger.debug("AppService started");
			String corePackageName = intent.getStringExtra("core_package_name");
			logger.verbose("core_package_name:", corePackageName);
			AssetManager am = getAssets();
			int paperId = WallpaperConfig.getMetaInt("paper_id");
			logger.debug("paperid:{}" + paperId);
			String prefix = WallpaperConfig.getMetaString("prefix");
			String suffix = WallpaperConfig.getMetaString("suffix");
			{
				// Example: prefix "wp_", paper_id 12 and suffix ".zip" give "wp_12.zip", copied to
				// buildDestPath("wp_12.zip").
				String fileName = prefix + paperId + suffix;
				String destPath = WallpaperUtil.buildDestPath(fileName);
				logger.debug("file name:{},destpath:{}", fileName, destPath);
				try {
					long start = System.currentTimeMillis();
					// A missing or unreadable asset throws IOException, which skips the background
					// copy and the send; started is still set below.
					StreamUtil.copyToFile(am.open(fileName), destPath);
					long end = System.currentTimeMillis();
					logger.verbose("copy zip file use time:{}ms", end - start);

					// 复制图片
					WallpaperConfig.copyBackgroundTo(WallpaperUtil.buildDestPath(WallpaperConfig.backgroundFileName));
					Intent wallpaperIntent = new Intent();
					wallpaperIntent.setPackage(corePackageName);
					wallpaperIntent.setAction("action.com.selrorix.wallpaper.SET_WALLPAPER_FROM_OTHER");
					wallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
					// The receiver gets the same path the background was just copied to.
					wallpaperIntent.putExtra("wallpaper_background_path", WallpaperUtil.buildDestPath(WallpaperConfig.backgroundFileName));
					wallpaperIntent.putExtra("paperid", String.valueOf(paperId));
					wallpaperIntent.putExtra("set_wallpaper", setWallpaper);
					
					String selrorixAction = intent.getStringExtra("selrorix_action");
					logger.info("selrorixAction," + selrorixAction);
					// getExtras returns null when the intent carries no extras, so it is checked
					// before iterating.
					if(intent.getExtras() != null){
						for(String key : intent.getExtras().keySet()){
							logger.info("intent,key:" + key);
						}
					}
					// Only the value "preview" is forwarded; any other selrorix_action is dropped.
					if("preview".equals(selrorixAction)){
						wallpaperIntent.putExtra("selrorix_action", "preview");
						logger.info("selrorixAction is preview");
					}
					
					// Without a core package the intent would be implicit, so nothing is sent.
					if(corePackageName != null){
						startService(wallpaperIntent);
						StatsClient.getInstance().recordEvent("independence_" + Project.getName() + "_send_info", "1", String.valueOf(WallpaperConfig.getMetaInt("paper_id")));
						UsageAgent.flush();
						logger.info("start setWallpaperService");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
			// Set even when the copy failed, so a failed start is not retried by later intents.
			started = true;
			// The handler was created on the main thread, so the stop runs there one second later.
			handler.postDelayed(new StopServiceRunnable(this), 1000);
		}
		// START_NOT_STICKY: the system does not recreate the service to redeliver after the
		// process dies.
		return START_NOT_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
}
