/*
 * On the confirm button, applies the chosen unit, stores selectedUnit under WEATHER_UNIT and
 * closes the dialog; the unit is whatever UnitSelectListener last recorded.
 */
package com.calnozo.locker.activity.plugin;

import android.content.DialogInterface;

class UnitConfirmListener implements DialogInterface.OnClickListener {
    final WeatherSettingActivity activity;

    UnitConfirmListener(WeatherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyWeatherUnit();
        activity.preferences.putInt("WEATHER_UNIT", activity.selectedUnit);
        dialog.dismiss();
    }
}
