/*
 * Checks the listener's service every 4000 ms and stops it once its running flag is true,
 * reposting itself on the service's handler until then.
 */
package com.selrorix.wallpaper;

final class DelayedStopRunnable implements Runnable {
	final RestartClickListener listener;

	DelayedStopRunnable(RestartClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (listener.service.running) {
			listener.service.stopSelf();
		} else {
			listener.service.handler.postDelayed(this, 4000);
		}
	}
}
