/*
 * Dialog button handler that opens a download address with ACTION_VIEW and then calls
 * AppService.dismissDialog().
 */
package com.selrorix.wallpaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final AppService service;
	final String addr;

	DownloadClickListener(AppService service, String addr) {
		this.service = service;
		this.addr = addr;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The activity is started through the service rather than an activity, and starting an
		// activity from a non-activity context needs NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		// A null address falls back to AppService.DEFAULT_URL, so the click always opens some
		// address.
		if (addr == null) {
			AppService.LOG.error("downloadAllPath is null");
			uri = Uri.parse(AppService.DEFAULT_URL);
		} else {
			AppService.LOG.debug("download product with downloadallpath");
			uri = Uri.parse(addr);
		}
		intent.setData(uri);
		service.startActivity(intent);
		AppService.dismissDialog();
	}

}
