/*
 * Popup button handler that turns status-bar notification off. It unchecks the activity's
 * status-bar switch, stores STATUS_BAR_NOTIFY as false, refreshes the locker service and closes
 * the popup.
 */
package com.calnozo.locker.activity;

import android.view.View;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.AppUtils;

class StatusBarDisableClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    StatusBarDisableClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        settingsActivity.statusBarSwitch.setChecked(false);
        SettingsActivity.prefs5.setBoolean("STATUS_BAR_NOTIFY", false);
        AppUtils.refreshLockerService(LockerApplication.getInstance());
        settingsActivity.popupDialog.dismiss();
    }
}
