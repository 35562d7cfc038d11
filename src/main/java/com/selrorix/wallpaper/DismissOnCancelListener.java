/*
 * On cancel, calls AppService.dismissDialog() and then dismisses the dialog given at construction,
 * so both are closed by one back press.
 */
package com.selrorix.wallpaper;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final AppService service;
	final AlertDialog preDialog;

	DismissOnCancelListener(AppService service, AlertDialog dialog) {
		this.service = service;
		preDialog = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		AppService.dismissDialog();
		preDialog.dismiss();
	}
}
