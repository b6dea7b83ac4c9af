/*
 * Dialog button handler that starts the settings activity's unlock verification through
 * SettingsActivity.startUnlockVerification and then closes the dialog.
 */
package com.calnozo.locker.activity;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    NegativeClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        settingsActivity.startUnlockVerification();
        dialogInterface.dismiss();
    }
}
