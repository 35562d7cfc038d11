/*
 * Robolectric tests of the activity that broadcasts this app's package to an installed
 * telecom.mdesk desktop, or otherwise shows a download dialog. setup takes each launch through the
 * start of the lifecycle. The tests then inspect the broadcasts, dialogs, started activities and
 * toasts that the shadows record.
 */
package com.selrorix.telecom.mdesk.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.selrorix.huawei.wallpaper.res.number5141.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TelecomMainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Activity launch() {
		return Robolectric.buildActivity(TelecomMainActivity.class).setup().get();
	}

	/**
	 * Clicks a button on the newest dialog, then idles the main looper so that queued work such as
	 * finishing or starting an activity is done before any assertion.
	 */
	private AlertDialog click(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void withDesktopBroadcastsPackageAndFinishes() {
		// Installing a package named telecom.mdesk is what sends the activity down the broadcast
		// path.
		PackageInfo desktop = new PackageInfo();
		desktop.packageName = "telecom.mdesk";
		desktop.applicationInfo = new ApplicationInfo();
		desktop.applicationInfo.packageName = "telecom.mdesk";
		shadowOf(app.getPackageManager()).installPackage(desktop);

		Activity activity = launch();

		// Index 0 assumes the launch's broadcast is the first one sent in this test.
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("telecom.mdesk.ManageLiveWallpaper", broadcast.getAction());
		assertEquals(app.getPackageName(), broadcast.getStringExtra("packageName"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutDesktopAsksAndOkOpensPortal() {
		Activity activity = launch();

		ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals(app.getString(R.string.app_name), dialog.getTitle().toString());
		assertEquals(app.getString(R.string.getelauncher), dialog.getMessage().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://portal.carrier.example/getclientapk", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void okWithoutViewerToastsAndCancelOrBackFinishes() {
		// checkActivities(true) makes startActivity throw when no installed activity can handle
		// the intent. The OK click therefore meets the no-viewer case and shows a toast.
		shadowOf(app).checkActivities(true);
		launch();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.tip_to_download), ShadowToast.getTextOfLatestToast());

		// Several launches in one test: each shows its own dialog, and getLatestDialog picks the
		// newest one.
		Activity activity = launch();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(activity.isFinishing());

		activity = launch();
		// cancel acts like dismissing with Back, and the activity still finishes.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
