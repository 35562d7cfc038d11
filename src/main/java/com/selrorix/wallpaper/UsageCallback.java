/*
 * Adapts the activity to UsageAgent.Callback. The version is read from the activity on each call
 * and never stored here.
 */
package com.selrorix.wallpaper;

import com.selrorix.wallpaper.usage.UsageAgent;

/**
 * Tells the usage agent the version of the activity's package.
 */
final class UsageCallback implements UsageAgent.Callback {
	final SelroRixActivity activity;

	UsageCallback(SelroRixActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getVersionName() {
		return activity.getVersionName();
	}
}
