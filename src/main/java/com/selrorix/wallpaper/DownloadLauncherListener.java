/*
 * Click handler that leaves the whole choice to its activity: judgeGooglePlay decides which of the
 * two goto methods runs, and this class only calls them.
 */
package com.selrorix.wallpaper;

import android.view.View;

/**
 * Downloads the launcher from Google Play when it is installed, else from the official site.
 */
final class DownloadLauncherListener implements View.OnClickListener {
	final SelroRixActivity activity;

	DownloadLauncherListener(SelroRixActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.judgeGooglePlay()) {
			activity.gotoGooglePlay();
		} else {
			activity.gotoOfficialWebsite();
		}
	}
}
