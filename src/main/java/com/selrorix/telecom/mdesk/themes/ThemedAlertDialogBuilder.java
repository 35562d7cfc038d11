/*
 * Builds alert dialogs with the Holo theme on Honeycomb and later, and with the caller's own theme
 * on older releases.
 */
package com.selrorix.telecom.mdesk.themes;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;

public final class ThemedAlertDialogBuilder extends AlertDialog.Builder {

    public ThemedAlertDialogBuilder(Context context) {
        super(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new ContextThemeWrapper(context, android.R.style.Theme_Holo) : context);
    }
}
