/*
 * Holds the activity so it can be posted and run later. It reads activity.startButton when it
 * runs, so that field must be set by then.
 */
package com.selrorix.wallpaper;

/**
 * Wires the download button once the page is shown.
 */
final class InitRunnable implements Runnable {
	final SelroRixActivity activity;

	InitRunnable(SelroRixActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startButton.setOnClickListener(new DownloadLauncherListener(activity));
	}
}
