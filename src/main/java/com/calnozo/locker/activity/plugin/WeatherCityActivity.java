/*
 * Lets the user search for a city by name and pick one. Each text change replaces a pending
 * handler message 1001, so only a pause in typing reaches WeatherCityHandler and starts
 * CitySearchTask. A new search cancels the one still running. The cities and cityNames lists back
 * the result list, and onCityClicked maps a tapped name back to its PlaceResult before saving it
 * and finishing. onDestroy drops any pending message and cancels the task.
 */
package com.calnozo.locker.activity.plugin;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.lockscreen.weather.CompositeWeatherProvider;
import com.calnozo.locker.lockscreen.weather.PlaceResult;
import com.calnozo.locker.lockscreen.weather.WeatherProvider;
import com.calnozo.locker.lockscreen.weather.WeatherUpdateService;

import java.util.ArrayList;

/**
 * Picks the weather's city by name. Typing searches through CitySearchTask half a second after
 * the last key; a tapped city is stored as the custom location ("WEATHER_CUSTOME_LOCATION_ID" and
 * "_NAME"), automatic location is turned off so that WeatherUpdateTask uses it, and the weather is
 * fetched again.
 */
public class WeatherCityActivity extends BaseActivity2 implements TextWatcher {
    WeatherProvider cityProvider;
    /**
     * cities can hold entries without a name that cityNames leaves out, so a list position is not
     * a position in cities; onCityClicked matches by name instead.
     */
    final ArrayList<PlaceResult> cities = new ArrayList<PlaceResult>();
    final ArrayList<String> cityNames = new ArrayList<String>();
    ArrayAdapter<String> cityAdapter;
    /**
     * Acts as the typing delay timer; message 1001 carries the trimmed query text as its obj.
     */
    private final WeatherCityHandler handler = new WeatherCityHandler(this);
    private CitySearchTask searchTask;
    private TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_city);
        cityProvider = new CompositeWeatherProvider(this);
        hintText = (TextView) findViewById(R.id.weather_city_hint);
        EditText input = (EditText) findViewById(R.id.weather_city_input);
        input.addTextChangedListener(this);
        ListView list = (ListView) findViewById(R.id.weather_city_list);
        // The adapter wraps cityNames itself, so changes to that list show once
        // notifyDataSetChanged is called.
        cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityNames);
        list.setAdapter(cityAdapter);
        list.setOnItemClickListener(new CityItemClickListener(this));
        // The hint starts hidden.
        showHint("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message keeps a search from starting after the screen is gone.
        handler.removeMessages(1001);
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    /**
     * Starts a search for query; a search still running is cancelled, so only the last one shows.
     */
    void searchCity(String query) {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new CitySearchTask(this);
        // Runs on the thread pool because the default executor runs tasks one at a time, which
        // would make a new search wait behind the one just cancelled.
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    /**
     * Shows hint below the input; an empty hint hides it.
     */
    void showHint(String hint) {
        hintText.setText(hint);
        hintText.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    /**
     * position is a row of cityNames, which lists only the cities that have a name.
     */
    void onCityClicked(int position) {
        String name = cityNames.get(position);
        // Counts the earlier rows with the same name so that the n-th duplicate row picks the n-th
        // named city. Example: for rows Paris, Paris, Lyon and position 1, skip is 1.
        int skip = 0;
        for (int i = 0; i < position; i++) {
            if (name.equals(cityNames.get(i))) {
                skip++;
            }
        }
        for (PlaceResult city : cities) {
            // skip is only decremented when the name matches, because of the && short-circuit. In
            // the example, the first Paris turns skip from 1 to 0 and the second Paris is chosen.
            // A city without a name never matches. If nothing matches, the screen stays open.
            if (name.equals(city.name) && skip-- == 0) {
                prefs.putString("WEATHER_CUSTOME_LOCATION_ID", city.woeid);
                prefs.putString("WEATHER_CUSTOME_LOCATION_NAME", city.name);
                prefs.putBoolean("WEATHER_AUTO_LOCATION", false);
                WeatherUpdateService.scheduleUpdate(getApplicationContext(), true);
                // RESULT_OK tells the calling screen that a city was saved.
                setResult(RESULT_OK);
                finish();
                return;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing three keys within half a second leaves one message carrying the full
        // text, sent 500 ms after the last key.
        handler.removeMessages(1001);
        handler.sendMessageDelayed(handler.obtainMessage(1001, s.toString().trim()), 500);
    }
}
