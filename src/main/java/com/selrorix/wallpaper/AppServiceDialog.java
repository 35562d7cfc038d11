/*
 * An AlertDialog that holds a reference to an AppService and adds no behaviour of its own.
 */
package com.selrorix.wallpaper;

import android.app.AlertDialog;
import android.content.Context;

final class AppServiceDialog extends AlertDialog {
	final AppService service;

	AppServiceDialog(AppService service, Context context) {
		super(context);
		this.service = service;
	}
}
