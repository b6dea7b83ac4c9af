/*
 * Shows one day's weather as an icon, a condition, a temperature and a low/high text, all taken
 * from a WeatherInfo. The child views are found in onFinishInflate, so the setters need inflation
 * to be finished. The getters report half of a child's current size, which is 0 before layout.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.lockscreen.weather.WeatherInfo;

/**
 * Weather viewer for current weather, temperature and high/low
 */
public class WeatherView extends RelativeLayout {
    private ImageView weatherIcon;
    private TextView conditionText;
    private TextView temperatureText;
    private TextView highLowText;

    public WeatherView(Context context) {
        super(context);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        weatherIcon = (ImageView) findViewById(R.id.weather_icon);
        conditionText = (TextView) findViewById(R.id.weather_condition);
        temperatureText = (TextView) findViewById(R.id.weather_temperature);
        highLowText = (TextView) findViewById(R.id.weather_high_low);
    }

    /**
     * Only temperature and condition are toggled; the icon and low/high text keep their
     * visibility.
     */
    public void setCurrentVisibility(int visibility) {
        temperatureText.setVisibility(visibility);
        conditionText.setVisibility(visibility);
    }

    /**
     * Overwrites all four fields; weatherInfo must not be null.
     */
    public void setWeatherInfo(WeatherInfo weatherInfo) {
        weatherIcon.setImageResource(weatherInfo.getIconResId());
        conditionText.setText(weatherInfo.getConditionText());
        temperatureText.setText(weatherInfo.getTemperatureText());
        highLowText.setText(weatherInfo.getLowHighText());
    }

    public float getWeatherTextMinHigh() {
        // Example: a condition text 60 px tall gives 30.
        return conditionText.getHeight() * 0.5f;
    }

    public float getWeatherTemperatureMinWidth() {
        return temperatureText.getWidth() * 0.5f;
    }

    public float getWeatherTHighAndLowMinHigh() {
        return highLowText.getHeight() * 0.5f;
    }

    public float getWeatherImageMinHigh() {
        return weatherIcon.getHeight() * 0.5f;
    }

    public float getWeatherImageMinWidth() {
        return weatherIcon.getWidth() * 0.5f;
    }
}
