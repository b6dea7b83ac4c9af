/*
 * Mirrors a switch's checked state into the activity's in-memory settings and its stored
 * preferences, but only while the activity's plugin type is 0; for any other type the switch
 * changes nothing.
 */
package com.calnozo.locker.activity.plugin;

import android.widget.CompoundButton;

class CalendarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LockPluginActivity activity;

    CalendarSwitchListener(LockPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (activity.pluginType) {
            case 0:
                activity.settings.calendarEnabled = checked;
                // The stored value is read back from settings, so memory and storage hold the same
                // flag.
                activity.preferences.putBoolean("PLUGIN_CALENDAR", activity.settings.calendarEnabled);
                break;
            default:
                break;
        }
    }
}
