/*
 * Records a tapped row as the pending unit and redraws the radio list so that only this row is
 * checked; nothing is saved until UnitConfirmListener runs.
 */
package com.calnozo.locker.activity.plugin;

import android.content.DialogInterface;

class UnitSelectListener implements DialogInterface.OnClickListener {
    final WeatherSettingActivity activity;
    final RadioListAdapter adapter;

    UnitSelectListener(WeatherSettingActivity activity, RadioListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedUnit = which;
        adapter.setSelectedIndex(which);
        adapter.notifyDataSetChanged();
    }
}
