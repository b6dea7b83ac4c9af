/*
 * When the popup closes, sets the status-bar switch to the stored STATUS_BAR_NOTIFY value, default
 * true, so the switch matches the preference however the popup was closed.
 */
package com.calnozo.locker.activity;

import android.content.DialogInterface;

class StatusBarDismissListener implements DialogInterface.OnDismissListener {
    final SettingsActivity settingsActivity;

    StatusBarDismissListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (SettingsActivity.prefs5.getBoolean("STATUS_BAR_NOTIFY", true)) {
            settingsActivity.statusBarSwitch.setChecked(true);
        } else {
            settingsActivity.statusBarSwitch.setChecked(false);
        }
    }
}
