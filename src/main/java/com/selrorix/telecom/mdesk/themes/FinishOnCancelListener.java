/*
 * Finishes the activity it holds when the dialog it listens to is cancelled, for example by the
 * back key.
 */
package com.selrorix.telecom.mdesk.themes;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final TelecomMainActivity activity;

    FinishOnCancelListener(TelecomMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
