/*
 * Turns the lock service on or off from a switch, saves the new state under a fixed key, and
 * records an event each time it is switched on.
 */
package com.calnozo.locker.activity.applock;

import android.widget.CompoundButton;

class AppLockSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final ApplockTabActivity activity;

    AppLockSwitchListener(ApplockTabActivity applockTabActivity)
    {
        this.activity = applockTabActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean value)
    {
        // The service is toggled first, then the stored flag is set to the same requested value.
        this.activity.toggleService(value);
        this.activity.settingsStore.putBoolean("APPLOCK_START", value);
        if(value)
        {
            //开启应用锁功能时统计用户数
            this.activity.dataStore.trackEvent("开启应用锁功能的用户数");
        }
    }

}
