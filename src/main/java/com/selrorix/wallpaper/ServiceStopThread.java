/*
 * Worker thread that uploads stats, printing any upload failure, and then stops the service
 * whatever the outcome.
 */
package com.selrorix.wallpaper;

import com.framework.stats.client.StatsClient;

final class ServiceStopThread extends Thread {
	final PragmaticService service;

	ServiceStopThread(PragmaticService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			StatsClient.getInstance().upload();
		} catch (Exception e) {
			e.printStackTrace();
		}
		service.stopSelf();

	}

}
