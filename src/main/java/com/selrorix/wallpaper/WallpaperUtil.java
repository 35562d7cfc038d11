/*
 * Static helpers that build paths under external storage, copy the wallpaper package asset there,
 * ask another package's service to set the wallpaper, and disable the launcher activity. These
 * helpers go through WallpaperConfig's stored context, so init must be called with a live context
 * first. startCopyInBackground runs the copy on a new thread through CopyAndHideRunnable. That
 * runnable hides the icon only after a successful copy.
 */
package com.selrorix.wallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.framework.common.util.io.StreamUtil;
import com.framework.project.Project;
import com.framework.stats.client.StatsClient;

import java.io.IOException;

public class WallpaperUtil {

	static final com.evtavia.common.util.log.Log logger = com.evtavia.common.util.log.LogFactory.getLog(WallpaperUtil.class);

	/**
	 * Builds external storage root + meta "despath", replaces every ".selrorix" with the project
	 * folder name, and appends resName. Example: "/sdcard" + "/.selrorix/w/" with folder "abc" gives
	 * "/sdcard/abc/w/" + resName.
	 */
	public static String buildDestPath(String resName) {
		String destPath = WallpaperConfig.getMetaString("despath");
		String fullPath = Environment.getExternalStorageDirectory().getPath() + destPath;
		String path = fullPath.replace(".selrorix", Project.getFolderName());

		return path + resName;
	}

	public static void init(Context context) {
		WallpaperConfig.initialize(context);
	}

	/**
	 * Sends an explicit SET_WALLPAPER_FROM_OTHER intent to packageName carrying the background
	 * path. paperId appears only in the stats event, and a failure of that event is logged and
	 * ignored.
	 */
	public static void startSelrorixWallpaperService(String packageName, String paperId) {
		Intent wallpaperIntent = new Intent();
		logger.info("current is acme wallpaper");
		wallpaperIntent.setPackage(packageName);
		wallpaperIntent.setAction("action.com.selrorix.wallpaper.SET_WALLPAPER_FROM_OTHER");
		wallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
		wallpaperIntent.putExtra("wallpaper_background_path", WallpaperUtil.buildDestPath(WallpaperConfig.backgroundFileName));
		WallpaperConfig.getContext().startService(wallpaperIntent);

		try {
			StatsClient.getInstance().recordEvent("independence_start_selrorix_service", "1", paperId);
		} catch (Exception e) {
			logger.error("static error");
			logger.debug("", e);
		}
	}

	/**
	 * Copies the asset named prefix + paper_id + suffix to buildDestPath of the same name. It
	 * returns true on success and false when the asset cannot be opened or copied.
	 */
	public static boolean copyFilesToStorage() {
		AssetManager am = WallpaperConfig.getAssetManager();
		int paperId = WallpaperConfig.getMetaInt("paper_id");
		String prefix = WallpaperConfig.getMetaString("prefix");
		String suffix = WallpaperConfig.getMetaString("suffix");
		String fileName = prefix + paperId + suffix;
		String destPath = buildDestPath(fileName);
		logger.debug("file name:{},destpath:{}", fileName, destPath);
		try {
			if (fileName.endsWith(WallpaperConfig.getMetaString("suffix"))) {
				logger.debug("SelroRixActivity file:" + fileName);
				long start = System.currentTimeMillis();
				StreamUtil.copyToFile(am.open(fileName), destPath);
				long end = System.currentTimeMillis();
				logger.debug("copy file cost time:{}", (end - start));
				return true;
			}
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	public static void startCopyInBackground() {
		// Runs on a plain new thread; the caller gets no result, and failures are only logged.
		new Thread(new CopyAndHideRunnable()).start();
	}

	/**
	 * Disables SelroRixActivity so its launcher entry disappears. DONT_KILL_APP keeps the running
	 * process alive.
	 */
	static void hideIcon() {
		Log.v("SelroRixActivity", " hide icon ");
		WallpaperConfig.getPackageManager().setComponentEnabledSetting(
				new ComponentName(WallpaperConfig.getContext(), SelroRixActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

}
