/*
 * Checks that the activity starts a launcher live-wallpaper preview for this package and finishes.
 * It also checks that a toast appears only when the package's "dbg" meta-data is true.
 */
package com.selrorix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LenovoJumpActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void opensLauncherPreviewWithToastOnlyInDebugMode() {
		Activity activity = Robolectric.buildActivity(LenovoJumpActivity.class).setup().get();

		Intent preview = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lenovo.launcher.action.LIVE_WALLPAPER_PREVIEW", preview.getAction());
		// The -1 defaults make a missing extra fail: EXTRA must be 0 and TYPEINDEX 10.
		assertEquals(0, preview.getIntExtra("EXTRA", -1));
		assertEquals(10, preview.getIntExtra("TYPEINDEX", -1));
		assertEquals(app.getPackageName(), preview.getStringExtra("PACKAGENAME"));
		assertTrue(activity.isFinishing());
		assertNull(ShadowToast.getLatestToast());

		// Edits the installed package's meta-data in place so that the next launch reads dbg as
		// true.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putBoolean("dbg", true);
		Robolectric.buildActivity(LenovoJumpActivity.class).setup();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("LIVE_WALLPAPER_PREVIEW"));
		// WallpaperConfig.debugFlag is static and outlives this test, so it is cleared here to
		// keep the dbg setting out of later tests.
		WallpaperConfig.debugFlag = false;
	}
}
