package com.selrorix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.selrorix.huawei.wallpaper.res.number5141.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Destination folder on Robolectric's external storage. Every copied file and every path extra
	 * is checked against it.
	 */
	private final String dest = Environment.getExternalStorageDirectory().getPath() + "/.selrorix/wallpaper/";

	/**
	 * AppService keeps its dialog in static state, so it is dismissed after each test to keep it
	 * away from the next one.
	 */
	@After
	public void closeDialog() {
		AppService.dismissDialog();
	}

	/**
	 * null leaves metaData unset altogether, and the third test shows AppService treating that
	 * like an old core.
	 */
	private void installCore(Integer independentVersion) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.selrorix.core";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		if (independentVersion != null) {
			info.applicationInfo.metaData = new Bundle();
			info.applicationInfo.metaData.putInt("independent_version", independentVersion);
		}
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Extras the services read: the core package, the set_wallpaper flag, and selrorix_action,
	 * which reaches the core unchanged.
	 */
	private static Intent start(Class<?> service) {
		return new Intent(RuntimeEnvironment.getApplication(), service).putExtra("core_package_name", "com.selrorix.core")
				.putExtra("set_wallpaper", true).putExtra("selrorix_action", "preview");
	}

	/**
	 * Runs the main-looper tasks that fall due within the given time by moving the clock forward.
	 * Duration.ZERO runs only the tasks due now.
	 */
	private static void waitFor(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	@Test
	public void appServiceHandsWallpaperToCurrentCorePackage() {
		// Version 2 counts as current. The next test's version 1 does not.
		installCore(2);
		AppService service = Robolectric.buildService(AppService.class, start(AppService.class)).create()
				.startCommand(0, 1).get();

		// Both files already exist when the start call returns.
		assertTrue(new File(dest + "wallpaper_5141.zip").isFile());
		assertTrue(new File(dest + "background.jpg").isFile());
		Intent handed = shadowOf(app).getNextStartedService();
		assertEquals("com.selrorix.core", handed.getPackage());
		assertEquals("action.com.selrorix.wallpaper.SET_WALLPAPER_FROM_OTHER", handed.getAction());
		// The paperid 5141 is the same number as in the zip's name, wallpaper_5141.zip.
		assertEquals("5141", handed.getStringExtra("paperid"));
		assertEquals(dest + "wallpaper_5141.zip", handed.getStringExtra("wallpaper_file_path"));
		assertEquals(dest + "background.jpg", handed.getStringExtra("wallpaper_background_path"));
		assertEquals("preview", handed.getStringExtra("selrorix_action"));
		assertEquals("selrorix", handed.getStringExtra("providerName"));
		// The stop comes on a delay: it has not happened at once, but it has after 4 seconds of
		// looper time.
		assertFalse(shadowOf(service).isStoppedBySelf());
		waitFor(Duration.ofSeconds(4));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void appServiceAsksOnceToUpdateTooOldCorePackage() {
		installCore(1);
		ServiceController<AppService> controller = Robolectric.buildService(AppService.class, start(AppService.class))
				.create().startCommand(0, 1);

		assertNull(shadowOf(app).getNextStartedService());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.tip_too_old), shadowOf(dialog).getTitle().toString());
		// A second start while the dialog is showing must not show another one.
		controller.startCommand(0, 2);
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// The positive button opens the download page. After that, a further start shows the
		// dialog again, which makes two shown in all.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(Duration.ZERO);
		assertEquals("http://wap.vendor.example/download/android-wallpaper?promotion=100",
				shadowOf(app).getNextStartedActivity().getDataString());
		controller.startCommand(0, 3);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void appServiceTakesCoreWithoutMetaDataAsTooOldAndBareIntentAsNoCore() {
		installCore(null);
		ServiceController<AppService> controller = Robolectric.buildService(AppService.class, start(AppService.class))
				.create().startCommand(0, 1);
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// withIntent swaps in an intent with no extras. With no core named, nothing is started and
		// the service's running field stays true.
		controller.withIntent(new Intent(app, AppService.class)).startCommand(0, 2);
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(controller.get().running);
	}

	@Test
	public void tooOldDialogCancelStopsServiceAndBackDismisses() {
		installCore(1);
		ServiceController<AppService> controller = Robolectric.buildService(AppService.class, start(AppService.class))
				.create().startCommand(0, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancel makes the service stop itself within 4 seconds of looper time.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(Duration.ofSeconds(4));
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());

		// Restarting shows a fresh dialog. cancel, as from Back, dismisses it and clears the
		// static dialogShowing flag.
		controller.startCommand(0, 2);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.cancel();
		waitFor(Duration.ZERO);
		assertFalse(dialog.isShowing());
		assertFalse(AppService.dialogShowing);
	}

	@Test
	public void vivoServiceHandsOffOnFirstStartOnlyAndStops() {
		ServiceController<VivoService> controller = Robolectric.buildService(VivoService.class, start(VivoService.class))
				.create().startCommand(0, 1);

		assertTrue(new File(dest + "wallpaper_5141.zip").isFile());
		Intent handed = shadowOf(app).getNextStartedService();
		assertEquals("com.selrorix.core", handed.getPackage());
		assertEquals("preview", handed.getStringExtra("selrorix_action"));
		assertEquals(dest + "background.jpg", handed.getStringExtra("wallpaper_background_path"));
		// A second start hands nothing on, and the service stops itself within one second.
		controller.startCommand(0, 2);
		assertNull(shadowOf(app).getNextStartedService());
		waitFor(Duration.ofSeconds(1));
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void vivoAndPragmaticServicesWithBareIntentHandNothingOn() {
		// Intents with no extras: neither service starts a core service, and VivoService still
		// stops itself.
		ServiceController<VivoService> controller = Robolectric
				.buildService(VivoService.class, new Intent(app, VivoService.class)).create().startCommand(0, 1);
		Robolectric.buildService(PragmaticService.class, new Intent(app, PragmaticService.class)).create()
				.startCommand(0, 1);

		assertNull(shadowOf(app).getNextStartedService());
		waitFor(Duration.ofSeconds(1));
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void pragmaticServiceAppliesAndHidesIcon() throws InterruptedException {
		Intent intent = new Intent(app, PragmaticService.class).putExtra("package_name", "com.selrorix.core");
		PragmaticService service = Robolectric.buildService(PragmaticService.class, intent).create()
				.startCommand(0, 1).get();

		Intent handed = shadowOf(app).getNextStartedService();
		assertEquals("com.selrorix.core", handed.getPackage());
		assertTrue(new File(dest + "background.jpg").isFile());
		// SelroRixActivity's component. Once it is disabled, the app no longer shows in the
		// launcher.
		ComponentName icon = new ComponentName(app, SelroRixActivity.class);
		// Waits in real time, up to 100 × 50 ms = 5 seconds, until the service has stopped itself
		// and the component is disabled. Idling the looper alone is not relied on here.
		for (int i = 0; i < 100 && !(shadowOf(service).isStoppedBySelf() && app.getPackageManager()
				.getComponentEnabledSetting(icon) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED); i++) {
			Thread.sleep(50);
		}
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(icon));
		// The zip is checked only after the wait, unlike background.jpg, which is checked right
		// after the start.
		assertTrue(new File(dest + "wallpaper_5141.zip").isFile());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
