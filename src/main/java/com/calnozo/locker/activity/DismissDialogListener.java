/*
 * Dialog button handler that dismisses the dialog on any press, whichever button was used.
 */
package com.calnozo.locker.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity host;

    DismissDialogListener(MainActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
