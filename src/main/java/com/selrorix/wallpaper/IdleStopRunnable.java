/*
 * Checks the service every 4000 ms and stops it once its running flag is true, holding the service
 * directly.
 */
package com.selrorix.wallpaper;

final class IdleStopRunnable implements Runnable {
	final AppService service;

	IdleStopRunnable(AppService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.running) {
			service.stopSelf();
		} else {
			service.handler.postDelayed(this, 4000);
		}

	}

}
