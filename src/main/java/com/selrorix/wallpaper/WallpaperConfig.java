/*
 * Static holder for the app's Context, plus helpers that read this package's manifest meta-data
 * and copy the bundled background asset. initialize must run first, and WallpaperUtil.init does
 * this. Until then, or after initialize(null), the read helpers return "", 0 or false and the
 * background copy is skipped. getAssetManager and getPackageManager need the context to be set.
 */
package com.selrorix.wallpaper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.framework.common.app.context.ContextInitializer;
import com.framework.common.util.io.StreamUtil;

public class WallpaperConfig {
	private static com.evtavia.common.util.log.Log logger = com.evtavia.common.util.log.LogFactory.getLog(WallpaperConfig.class);

	private static Context context;

	static public String backgroundFileName = "background.jpg";
	public static boolean debugFlag = false;

	public static String readMetaString(Context context, String key) {

		try {
			if (context == null) {
				// With no context the result is ""; a key absent from the meta-data still yields
				// null from Bundle.getString.
				return "";
			}
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			return data.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getMetaString(String key) {
		return readMetaString(context, key);
	}

	public static int getMetaInt(String key) {
		return readMetaInt(context, key);
	}

	/**
	 * Only a true result is cached: once dbg reads true it is never read again, while false is
	 * reread on every call.
	 */
	public static boolean isDebugMode() {
		if (debugFlag) {
			return true;
		}

		// 缓存读取结果
		debugFlag = readMetaBoolean(context, "dbg");

		return debugFlag;
	}

	public static boolean readMetaBoolean(Context context, String key) {

		try {
			if (context != null) {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle data = info.metaData;
				// Bundle.getBoolean returns false for a missing or non-boolean key, the same as
				// the no-context case.
				return data.getBoolean(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static int readMetaInt(Context context, String key) {

		try {
			if (context != null) {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle data = info.metaData;
				// Bundle.getInt returns 0 for a missing or non-integer key, the same as the
				// no-context case.
				return data.getInt(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static void initialize(Context context) {
		WallpaperConfig.context = context;
		// ContextInitializer receives the same context, including null.
		ContextInitializer.init(context);
	}

	public static AssetManager getAssetManager() {
		return context.getAssets();
	}

	public static PackageManager getPackageManager() {
		return context.getPackageManager();
	}

	public static void copyBackgroundTo(String backgroundPath) {
		Context context = WallpaperConfig.context;
		long start = System.currentTimeMillis();
		if (context != null) {
			try {
				// Copies assets/background.jpg. Any failure is printed and swallowed, and the
				// elapsed time is logged either way.
				StreamUtil.copyToFile(context.getAssets().open("background.jpg"), backgroundPath);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				long end = System.currentTimeMillis();
				logger.verbose("copy background file use time:{}ms", end - start);
			}
		}
	}

	public static Context getContext() {
		return context;
	}
}
