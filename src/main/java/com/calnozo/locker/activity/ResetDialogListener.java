/*
 * Dialog button handler that calls AppUtils.resetAll with the application context, whichever
 * button was pressed, then dismisses the dialog.
 */
package com.calnozo.locker.activity;

import android.content.DialogInterface;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.AppUtils;

class ResetDialogListener implements DialogInterface.OnClickListener {
    final MainActivity host;

    ResetDialogListener(MainActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.resetAll(LockerApplication.getInstance());

        dialog.dismiss();
    }
}
