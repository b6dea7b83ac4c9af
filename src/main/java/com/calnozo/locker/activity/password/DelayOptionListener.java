/*
 * Dialog button listener for DelayLockScreenActivity. A click dismisses the dialog it belongs to
 * and leaves all activity state unchanged.
 */
package com.calnozo.locker.activity.password;

import android.content.DialogInterface;

class DelayOptionListener implements DialogInterface.OnClickListener {
    final DelayLockScreenActivity activity;

    DelayOptionListener(DelayLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
