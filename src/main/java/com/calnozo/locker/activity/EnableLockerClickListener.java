/*
 * Dialog button handler that turns the locker on. It stores ACTIVE_LOCKER_START as true, asks
 * AppUtils to refresh the locker service with the activity as context, checks the activity's lock
 * switch and closes the dialog.
 */
package com.calnozo.locker.activity;

import android.content.DialogInterface;

import com.calnozo.locker.utils.AppUtils;

class EnableLockerClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    EnableLockerClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {

        settingsActivity.configStore.putBoolean("ACTIVE_LOCKER_START", true);
        AppUtils.refreshLockerService(settingsActivity);
        settingsActivity.lockSwitch.setChecked(true);
        dialogInterface.dismiss();

    }
}
