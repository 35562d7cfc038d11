/*
 * Launcher activity that decides whether a Selrorix wallpaper can be applied directly or whether
 * to show a download page. It scans two external-storage folders, named by
 * getVar("last_set_wallpaper") and getVar("last_setup_wallpaper"), whose files are named after
 * packages and hold a version number. Each version is compared with lowest_version, and the
 * results set validPackageName and surfaceAllowed. onCreate either sends the start intent to
 * validPackageName and finishes, or shows the background image and text and posts InitRunnable.
 * The Google Play and website methods record a stats event, send usage data and close the
 * activity.
 */
package com.selrorix.wallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.app.context.ContextInitializer;
import com.framework.stats.client.StatsClient;
import com.selrorix.huawei.wallpaper.res.number5141.R;
import com.selrorix.wallpaper.usage.UsageAgent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SelroRixActivity extends BaseActivity {

	/**
	 * Once true it stays true for the life of this instance; see scanPathList.
	 */
	private boolean lowestVersionFound = false;
	private File currentFile; // 用于解决 版本比较时，需要用到文件名
	com.evtavia.common.util.log.Log logger = com.evtavia.common.util.log.LogFactory.getLog(SelroRixActivity.class);
	String referrer = "";

	String validPackageName = null; // 用于无Surface方式启动壁纸时，能够找到一个合适的包
	boolean ready = false;
	/**
	 * isStartWithCompatibilityMode clears it for scan results 2, 3 and 4, and onCreate reads it to
	 * pick the no-surface path.
	 */
	boolean surfaceAllowed = true;
	Button startButton;
	/**
	 * Static, so it holds the component of whichever instance last reached the page branch of
	 * onCreate.
	 */
	public static ComponentName mainComponent;
	/**
	 * Last judgeVersion code seen by scanPathList. It is reset to 0 at the start of each scan, so
	 * it stays 0 when no file qualifies.
	 */
	int scanResult = 0;
	/**
	 * Created during construction on the main thread, so posted work and message 237 run on the
	 * main looper.
	 */
	Handler handler = new ActivityHandler(this);

	private Runnable startRunnable = new InitRunnable(this);

	/**
	 * Compares two decimal version strings numerically and returns Integer.compareTo's -1, 0 or 1.
	 * Null inputs become "0", and equal strings return 0 before parsing. An unparsable low value
	 * is logged and counts as 0; an unparsable high value throws IllegalArgumentException.
	 * Example: "9" against "10" compares 9 with 10 and returns -1, although a string comparison
	 * would put "9" after "10".
	 */
	private int compareVersion(String low_input, String high_input) {
		if (low_input == null) {
			low_input = "0";
			logger.error("lversion is null");
		}

		if (high_input == null) {
			high_input = "0";
			logger.error("lversion is null");
		}

		if (low_input.equals(high_input)) {
			return 0;
		}

		try {
			Integer low = 0;
			try {
				low = Integer.valueOf(low_input);
			} catch (NumberFormatException e1) {
				logger.info("valueof exception:{}", low_input);
			}

			return low.compareTo(Integer.valueOf(high_input));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Returns the installed versionName, or "0.0" if the package manager cannot find this package.
	 */
	final String getVersionName() {
		PackageManager packageManager = getPackageManager();
		String version = "0.0";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	/**
	 * 跳转到Google Play
	 */
	final void gotoGooglePlay() {
		// The Play Store activity is targeted explicitly. If anything in this try throws,
		// including a missing store, the catch opens the website instead.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getVar("google_uri")));
		intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.MainActivity"));
		try {
			startActivity(intent);
			try {
				StatsClient.getInstance().recordEvent("independence_download_google_play", getVar("google_uri"), referrer);
			} catch (Exception ignored) {
			}
			sendUA();
			finish();
		} catch (Exception e) {
			gotoOfficialWebsite();
		}
	}

	/**
	 * 跳转到官网
	 */
	final void gotoOfficialWebsite() {
		// Recording the event is best effort: a failure is logged, and usage is still sent,
		// offical_uri opened and the activity finished.
		try {
			StatsClient.getInstance().recordEvent("independence_download_wap", getVar("offical_uri"), referrer);
		} catch (Exception e) {
			logger.error("static error");
			logger.debug("", e);
		}
		sendUA();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getVar("offical_uri"))));
		finish();
	}

	/**
	 * 初始化页面
	 */
	private void init() {

		final ImageView iv = findViewById(R.id.bg);
		iv.setDrawingCacheEnabled(false);
		// MATRIX scale type is required for setImageMatrix below to position the bitmap.
		iv.setScaleType(ImageView.ScaleType.MATRIX);
		float xScale, yScale;
		float scale;
		float widthScreen = getResources().getDisplayMetrics().widthPixels;
		float heightScreen = getResources().getDisplayMetrics().heightPixels;
		Matrix mMatrix = new Matrix();
		Bitmap mBitmap = null;
		try {
			// Decodes assets/background.jpg; an IOException leaves mBitmap null and the view
			// without an image.
			InputStream is = getAssets().open("background.jpg");
			mBitmap = BitmapFactory.decodeStream(is);
			logger.info("bitmaptostring" + mBitmap.toString());
			is.close();

		} catch (IOException e) {
			e.printStackTrace();// 打印异常信息

		}
		if (mBitmap != null) {
			iv.setImageBitmap(mBitmap);
			float bitHeight = mBitmap.getHeight();
			float bitWidth = mBitmap.getWidth();
			// An exact size match keeps the identity matrix, so the image is drawn 1:1.
			if (bitHeight == heightScreen && bitWidth == widthScreen) {
				return;
			}
			// The larger of the two ratios is chosen, so the image covers the whole screen and the
			// overflow is cropped. Example: screen 1080x1920 and bitmap 1080x1080 give xScale 1
			// and yScale 1.778, so scale is 1.778 and the width becomes 1920.
			xScale = widthScreen / bitWidth;
			yScale = heightScreen / bitHeight;
			if (!(xScale > yScale)) {
				scale = yScale;
			} else {
				scale = xScale;
			}
			mMatrix.setScale(scale, scale);
			// Centers the scaled image. In the example, dx = (1080 - 1920) / 2 = -420 and dy = 0.
			float dx = (widthScreen - bitWidth * scale) / 2;
			float dy = (heightScreen - bitHeight * scale) / 2;
			mMatrix.postTranslate(dx, dy);
			iv.setImageMatrix(mMatrix);
		}
	}

	/**
	 * Computes a decode sample factor from options.outWidth and outHeight. It returns 1 when both
	 * fit; otherwise it divides the smaller side by its requested size and rounds. Example:
	 * 2000x1000 against 500x500 is wider than tall, so 1000 / 500 = 2.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * True only for the exact MEDIA_MOUNTED state, so a read-only mount counts as not mounted.
	 */
	final boolean isMountedSDcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Scans the set-wallpaper folder, and the setup folder unless that returned 3. It then maps
	 * the result to surfaceAllowed: 0, 1 and unknown codes allow a surface, while 2, 3 and 4 do
	 * not. It returns true only for 4.
	 */
	final boolean isStartWithCompatibilityMode() {
		int scanResult = scanSetWallpaperPath();
		if (scanResult != 3) {
			scanResult = scanSetupPath();
		}
		logger.debug("zhang-san------result:{}", scanResult);

		boolean retValue = false;
		switch (scanResult) {
		case 0:
			surfaceAllowed = true;
			break;
		case 1:
			surfaceAllowed = true;
			break;
		case 2:
			surfaceAllowed = false;
			break;
		case 3:
			surfaceAllowed = false;
			break;
		case 4:
			surfaceAllowed = false;
			retValue = true;
			break;
		default:
			surfaceAllowed = true;
			break;
		}
		return retValue;
	}

	/**
	 * True when getApplicationInfo finds the package. GET_UNINSTALLED_PACKAGES also matches
	 * packages that were removed with their data kept.
	 */
	private boolean judgeApp(String packagename) {
		boolean flag = false;
		try {
			getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
			flag = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return flag;

	}

	final boolean judgeGooglePlay() {
		return judgeApp("com.android.vending");
	}

	/**
	 * Reads currentFile's contents as a version and compares it with lowest_version. It returns 4
	 * when the version is lower, 2 when higher, 3 when equal, 1 when there is no current file and
	 * 0 when reading throws. Example: file "12" with lowest 15 gives -1, so the result is 4.
	 */
	private int judgeVersion(boolean last) {
		byte[] bytes;
		try {
			if (null == currentFile) {
				return 1;
			}
			bytes = readBytesFile(currentFile.getPath());
			int result = compareVersion(new String(bytes), String.valueOf(getIntVar("lowest_version")));
			if (result < 0) {
				return 4;
			} else if (result > 0) {
				return 2;
			} else {
				return 3;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Returns the folder's entries newest first; a missing path or a non-directory gives an empty
	 * list.
	 */
	private List listFiles(String filename) {
		List files;
		File f = new File(filename);
		if (f.listFiles() != null) {
			files = Arrays.asList(f.listFiles());
			Collections.sort(files, new FileModifiedComparator());
		} else {
			files = new ArrayList();
		}
		return files;
	}

	/**
	 * Runs the scan only for its effects on surfaceAllowed, validPackageName and
	 * lowestVersionFound; the returned flag is dropped.
	 */
	private void noSurfaceController() {
		isStartWithCompatibilityMode();
	}

	/**
	 * Reads a whole file into an array sized from file.length(), or returns null when the path is
	 * not a regular file. readFully throws EOFException if fewer bytes arrive, and the stream is
	 * closed either way.
	 */
	private byte[] readBytesFile(String fullName) throws IOException {
		File file = new File(fullName);
		if (file.isFile() == false) {
			return null;
		}
		FileInputStream input = new FileInputStream(file);
		DataInputStream dataInput = new DataInputStream(input);
		byte[] retValue = new byte[(int) file.length()];
		try {
			dataInput.readFully(retValue);
		} finally {
			dataInput.close();
		}
		return retValue;
	}

	/**
	 * Kills this app's process at once, without further lifecycle callbacks.
	 */
	protected void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Each marker file is named after a package that must start with "com.selrorix" and still be
	 * installed. The scan stops at the first exact match (3). Otherwise it keeps the newest
	 * package below the lowest version (4). lowestVersionFound persists across calls, so later
	 * scans start at 4 and a 1 can no longer replace it.
	 */
	private int scanPathList(String path) {
		int result = lowestVersionFound ? 4 : 0;
		List files = listFiles(path);
		int size = files.size();
		logger.debug("scan path:" + path + ",file numbers is " + size);

		// Results 0 and 2 are never copied into result, so scans return only 0, 1, 3 or 4.
		scanResult = 0;
		for (int i = 0; i < size; i++) {
			// judgeVersion reads currentFile, so it must be assigned before that call.
			currentFile = (File) files.get(i);
			String packageName = currentFile.getName();
			if (packageName.startsWith("com.selrorix") == false) {
				continue;
			}
			if (false == judgeApp(packageName)) {
				logger.info("the package is already uninstall:" + packageName);
				continue;
			}
			scanResult = judgeVersion(i == (size - 1));
			logger.debug("judgeVersion:" + currentFile.getName() + ",result:" + scanResult);
			if (scanResult == 3) {
				validPackageName = packageName;
				result = scanResult;
				break;
			}
			if (scanResult == 4 && (lowestVersionFound == false)) {
				result = scanResult;
				lowestVersionFound = true;
				validPackageName = packageName;
			} else if (scanResult == 1 && (lowestVersionFound == false)) {
				result = scanResult;
			}
		}
		return result;
	}

	/**
	 * Path is the external storage root with the getVar value appended directly, so that value
	 * must start with a separator.
	 */
	private int scanSetWallpaperPath() {
		return scanPathList(Environment.getExternalStorageDirectory().getPath() + getVar("last_set_wallpaper"));
	}

	private int scanSetupPath() {
		return scanPathList(Environment.getExternalStorageDirectory().getPath() + getVar("last_setup_wallpaper"));
	}

	final void sendUA() {
		UsageAgent.send(new UsageCallback(this));
	}

	/**
	 * Asks validPackageName's service to apply the wallpaper. paper_id is passed on, but the
	 * called method uses it only for its stats event.
	 */
	private void startWithNoSurface() {
		WallpaperUtil.startSelrorixWallpaperService(validPackageName, String.valueOf(getIntVar("paper_id")));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// WallpaperConfig gets this activity as its context here; until then its meta helpers
		// return "" or 0.
		UsageAgent.begin();
		WallpaperUtil.init(this);
		ContextInitializer.init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaperintroduce);

		/* 判断是否需要以兼容模式启动壁纸 */
		isStartWithCompatibilityMode();
		// lowestVersionFound persists from the scan above, so this second scan starts from 4
		// whenever the first one found a lower version.
		int result = scanSetWallpaperPath();
		if (result != 3) {
			result = scanSetupPath();
		}
		// Because scan results are only 0, 1, 3 or 4, this branch needs the first scan to have
		// given 3 or 4 and this one anything but 4.
		if (result != 4 && surfaceAllowed == false) {
			startWithNoSurface();
			sendUA();
			finish();
		} else {
			logger.debug("SelrorixActivity,onCreate()");
			init();
			mainComponent = this.getComponentName();
			startButton = findViewById(R.id.btn);
			// Posting defers InitRunnable until onCreate has returned and the layout is set.
			handler.post(startRunnable);

			((TextView) findViewById(R.id.text1)).setText(getResources().getString(R.string.app_name) + getResources().getString(R.string.wallpaper_download));
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static context, so WallpaperConfig's read helpers fall back to "", 0 or false
		// afterwards.
		WallpaperConfig.initialize(null);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Usage is sent on every stop, in addition to the sends made before finish.
		sendUA();
		super.onStop();
	}
}
