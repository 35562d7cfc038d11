/*
 * Tests whether the launcher activity hands the wallpaper to an installed core package or shows a
 * download page. Marker files under external storage, each named after a package and holding a
 * version, drive the choice. Every test writes its markers to Robolectric's storage before
 * launching.
 */
package com.selrorix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.huawei.wallpaper.res.number5141.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SelroRixActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * A marker is a file in the given folder under external storage, named after a package and
	 * holding a version number as text.
	 */
	private void marker(String folder, String packageName, String version) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		FileWriter out = new FileWriter(new File(dir, packageName));
		out.write(version);
		out.close();
	}

	private SelroRixActivity launch() {
		// The launch intent imitates a tap on the home screen: MAIN with the LAUNCHER category.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(SelroRixActivity.class, launcher).setup().get();
	}

	@Test
	public void exactVersionMarkerHandsOffWithoutUi() throws IOException {
		install("com.selrorix.core");
		// A version 2 marker for an installed package makes the activity start that package's
		// service and finish without showing the page.
		marker(".selrorix/last_setup_wallpaper", "com.selrorix.core", "2");

		SelroRixActivity activity = launch();

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.selrorix.core", started.getPackage());
		assertEquals("action.com.selrorix.wallpaper.SET_WALLPAPER_FROM_OTHER", started.getAction());
		assertEquals(Environment.getExternalStorageDirectory().getPath() + "/.selrorix/wallpaper/background.jpg",
				started.getStringExtra("wallpaper_background_path"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noMarkerShowsDownloadPageWhoseButtonOpensPlayOrSite() {
		SelroRixActivity activity = launch();

		assertFalse(activity.isFinishing());
		// The title is app_name directly followed by wallpaper_download, with no separator.
		assertEquals(activity.getString(R.string.app_name) + activity.getString(R.string.wallpaper_download),
				((TextView) activity.findViewById(R.id.text1)).getText().toString());
		assertNotNull(((ImageView) activity.findViewById(R.id.bg)).getDrawable());
		// With no com.android.vending installed, the button opens the site and the activity
		// finishes.
		activity.findViewById(R.id.btn).performClick();
		Intent site = shadowOf(app).getNextStartedActivity();
		assertEquals("http://www.selrorix.example/wallpaper", site.getDataString());
		assertTrue(activity.isFinishing());

		// Once com.android.vending is installed, the same click sends an explicit intent to that
		// package with a market URI.
		install("com.android.vending");
		activity = launch();
		activity.findViewById(R.id.btn).performClick();
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.vending", play.getComponent().getPackageName());
		assertEquals("market://details?id=com.selrorix.wallpaper", play.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void markersBelowLowestVersionOrOfOtherPackagesShowThePage() throws IOException {
		// Three markers that must all be rejected: version 1 of an installed package, version 2 of
		// a package that is not installed, and version 2 of a package outside com.selrorix.
		install("com.selrorix.old");
		install("org.other");
		marker(".selrorix/last_set_wallpaper", "com.selrorix.old", "1");
		marker(".selrorix/last_set_wallpaper", "com.selrorix.gone", "2");
		marker(".selrorix/last_set_wallpaper", "org.other", "2");

		SelroRixActivity activity = launch();

		assertFalse(activity.isFinishing());
		// No service was started, so none of the markers was accepted.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
