/*
 * Forwards a tap on a city list row to the activity, passing only the row position; the row view
 * and the id are not used.
 */
package com.calnozo.locker.activity.plugin;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final WeatherCityActivity activity;

    CityItemClickListener(WeatherCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onCityClicked(position);
    }
}
