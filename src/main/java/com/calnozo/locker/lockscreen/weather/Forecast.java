package com.calnozo.locker.lockscreen.weather;

import android.content.Context;

/**
 * A weather forecast for one day.
 */
public class Forecast {
	public final float low;
	public final float high;
	public final int day;
	public final String text;
	public final int code;

	public Forecast(float low, float high, int day, String text, int code) {
		this.low = low;
		this.high = high;
		this.day = day;
		this.text = text;
		this.code = code;
	}

	/** Returns the minimum temperature text for the forecast. */
	public String getLowText() {
		// Only the high gets a "°", so getLowHighText gives text such as "12/21°".
		return WeatherInfo.formatValue(low, "");
	}

	/** Returns the maximum temperature text for the forecast. */
	public String getHighText() {
		return WeatherInfo.formatValue(high, "°");
	}

	/** Returns the day of the forecast. */
	public int getDay() {
		return day;
	}

	/**
	 * Returns the drawable resource ID of the icon for the forecasted condition.
	 */
	public int getIconResId(Context context) {
		return WeatherIcons.getWeatherIconNight(code);
	}

	public String getLowHighText() {
		return getLowText() + "/" + getHighText();
	}
}
