/*
 * Stops its service with stopSelf, so the stop can be posted or delayed instead of run inline.
 */
package com.selrorix.wallpaper;

final class StopServiceRunnable implements Runnable {
	final VivoService service;

	StopServiceRunnable(VivoService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.stopSelf();
	}
}
