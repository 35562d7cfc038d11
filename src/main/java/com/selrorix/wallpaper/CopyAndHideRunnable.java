/*
 * Background task that copies the wallpaper asset to storage and disables the launcher activity
 * only when that copy succeeds.
 */
package com.selrorix.wallpaper;

final class CopyAndHideRunnable implements Runnable {

	final boolean hideIcon = true;

	CopyAndHideRunnable() {
	}

	@Override
	public final void run() {
		if (WallpaperUtil.copyFilesToStorage()) {
			WallpaperUtil.logger.info("copyFiles true,will hide icon");
			if (hideIcon) {
				WallpaperUtil.hideIcon();
			}
		} else {
			WallpaperUtil.logger.error("copyfiles error!");
		}
	}
}
