/*
 * Click listener that dismisses the dialog it was given, if any; the click itself never touches
 * the host activity.
 */
package com.calnozo.locker.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final MainActivity host;
    final AlertDialog dialog;

    CloseDialogClickListener(MainActivity host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null)
            dialog.dismiss();
    }
}
