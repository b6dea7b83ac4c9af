/*
 * Builds the weather settings screen. onCreate loads the stored unit and switch states and only
 * then attaches the listeners. A tap on a row either flips its switch, which reaches
 * onCheckedChanged and is saved at once, or opens the unit dialog. In the dialog,
 * UnitSelectListener tracks the pick and UnitConfirmListener saves it, with selectedUnit as the
 * value the three share.
 */
package com.calnozo.locker.activity.plugin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

/**
 * Weather plugin settings: the weather notice on the lock screen ("WEATHER_NOTIFY"), the
 * temperature unit ("WEATHER_UNIT", 0 Celsius and 1 Fahrenheit) and automatic location
 * ("WEATHER_AUTO_LOCATION"). The lock screen and WeatherUpdateTask read these keys.
 */
public class WeatherSettingActivity extends BaseActivity2 implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    PreferenceStore preferences;
    /**
     * The unit picked in the dialog. It is saved only by the confirm button.
     */
    int selectedUnit;
    private SwitchButton notifySwitch;
    private SwitchButton locationSwitch;
    private TextView unitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_setting);
        preferences = prefs;
        // Defaults to 0, Celsius, when no unit is stored.
        selectedUnit = preferences.getInt("WEATHER_UNIT", 0);
        unitText = (TextView) findViewById(R.id.weather_unit_text);
        applyWeatherUnit();
        notifySwitch = (SwitchButton) findViewById(R.id.weather_notify_switch);
        locationSwitch = (SwitchButton) findViewById(R.id.weather_location_switch);
        // The listeners are attached after setChecked, so restoring the stored values does not
        // write them back.
        notifySwitch.setChecked(preferences.getBoolean("WEATHER_NOTIFY", true));
        locationSwitch.setChecked(preferences.getBoolean("WEATHER_AUTO_LOCATION", true));
        notifySwitch.setOnCheckedChangeListener(this);
        locationSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.weather_notify_row).setOnClickListener(this);
        findViewById(R.id.weather_location_row).setOnClickListener(this);
        findViewById(R.id.weather_unit_row).setOnClickListener(this);
    }

    /**
     * Shows the label of selectedUnit.
     */
    final void applyWeatherUnit() {
        // Any value other than 0 shows the Fahrenheit label.
        unitText.setText(selectedUnit == 0 ? R.string.weather_unit_celsius : R.string.weather_unit_fahrenheit);
    }

    private void showUnitDialog() {
        String[] units = new String[]{getString(R.string.weather_unit_celsius), getString(R.string.weather_unit_fahrenheit)};
        // Reloaded from the store so that a pick dismissed without confirming does not show as
        // checked the next time the dialog opens.
        selectedUnit = preferences.getInt("WEATHER_UNIT", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.weather_unit_title);
        RadioListAdapter adapter = new RadioListAdapter(this, units, selectedUnit, R.layout.item_radio_option, false);
        builder.setSingleChoiceItems(adapter, selectedUnit, new UnitSelectListener(this, adapter));
        builder.setPositiveButton(R.string.option_ok, new UnitConfirmListener(this));
        // show() both builds and shows the dialog; getButton returns the button only after that,
        // so the color can only be set here.
        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_button_positive));
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three rows fall through and do nothing.
        switch (view.getId()) {
            case R.id.weather_notify_row:
                notifySwitch.setChecked(!notifySwitch.isChecked());
                break;
            case R.id.weather_location_row:
                locationSwitch.setChecked(!locationSwitch.isChecked());
                break;
            case R.id.weather_unit_row:
                showUnitDialog();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both switches share this listener, so the switch id decides which key is written; the
        // ids here are switch ids, not row ids.
        switch (button.getId()) {
            case R.id.weather_notify_switch:
                preferences.putBoolean("WEATHER_NOTIFY", isChecked);
                break;
            case R.id.weather_location_switch:
                // Turning this off makes WeatherUpdateTask use the custom location that
                // WeatherCityActivity saves.
                preferences.putBoolean("WEATHER_AUTO_LOCATION", isChecked);
                break;
        }
    }
}
