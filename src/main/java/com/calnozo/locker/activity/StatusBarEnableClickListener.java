/*
 * Popup button handler that stores STATUS_BAR_NOTIFY as true, checks the status-bar switch and
 * closes the popup; unlike the disable handler, it does not refresh the locker service.
 */
package com.calnozo.locker.activity;

import android.view.View;

class StatusBarEnableClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    StatusBarEnableClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        SettingsActivity.prefs5.setBoolean("STATUS_BAR_NOTIFY", true);
        settingsActivity.statusBarSwitch.setChecked(true);
        settingsActivity.popupDialog.dismiss();
    }
}
