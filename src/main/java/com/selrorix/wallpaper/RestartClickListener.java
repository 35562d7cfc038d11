/*
 * Dialog button handler that closes the dialog and, 4000 ms later, starts a DelayedStopRunnable
 * that stops the service once it reports running.
 */
package com.selrorix.wallpaper;

import android.content.DialogInterface;

final class RestartClickListener implements DialogInterface.OnClickListener {
	final AppService service;

	RestartClickListener(AppService service) {
		this.service = service;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		AppService.dismissDialog();
		service.handler.postDelayed(new DelayedStopRunnable(this), 4000);
	}

}
