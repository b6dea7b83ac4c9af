/*
 * Runs a place search off the main thread and publishes the results into the activity's city list.
 * doInBackground queries the activity's city provider with the first argument. onPostExecute runs
 * on the main thread and replaces the cities and cityNames lists, refreshes the adapter, and shows
 * a no-result hint or clears it. A cancelled task changes nothing.
 */
package com.calnozo.locker.activity.plugin;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calnozo.locker.lockscreen.weather.PlaceResult;

import java.util.Iterator;
import java.util.List;
import com.calnozo.locker.R;

class CitySearchTask extends AsyncTask<String, Void, List<PlaceResult>> {
    final WeatherCityActivity activity;

    CitySearchTask(WeatherCityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<PlaceResult> doInBackground(String... queries) {
        // An empty or null query skips the search and yields null, which onPostExecute treats as
        // no new data.
        return !TextUtils.isEmpty(queries[0]) ? activity.cityProvider.searchPlaces(queries[0]) : null;
    }

    @Override
    protected void onPostExecute(List<PlaceResult> list) {
        super.onPostExecute(list);
        if (!isCancelled()) {
            // A null list leaves the old cities and names in place, but the adapter is still
            // refreshed and the hint reflects the names that remain.
            if (list != null) {
                activity.cities.clear();
                activity.cities.addAll(list);
                activity.cityNames.clear();
                Iterator<PlaceResult> iterator = list.iterator();
                while (iterator.hasNext()) {
                    PlaceResult city = iterator.next();
                    if (TextUtils.isEmpty(city.name)) {
                        // This removes entries from the list that searchPlaces returned, so that
                        // list must be modifiable.
                        iterator.remove();
                        continue;
                    }
                    activity.cityNames.add(city.name);
                }
            }
            activity.cityAdapter.notifyDataSetChanged();
            if (activity.cityNames.isEmpty()) {
                activity.showHint(activity.getResources().getString(R.string.city_search_no_result));
            } else {
                activity.showHint("");
            }
        }
    }
}
