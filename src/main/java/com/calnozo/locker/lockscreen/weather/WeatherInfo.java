/*
 * Holds one location's current conditions and its Forecast list, and turns the raw numbers into
 * display text. Icon and description lookups go through WeatherIcons using the stored condition
 * code. formatValue is shared with Forecast, so every temperature and humidity string is rounded
 * and given a suffix the same way. The first forecast entry supplies today's low and high.
 */
package com.calnozo.locker.lockscreen.weather;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The current weather conditions and forecasts for a location.
 */
public class WeatherInfo {
	/**
	 * The "0" pattern drops all decimals, so 21.6 is formatted as 22, using DecimalFormat's
	 * default half-even rounding.
	 */
	private static final DecimalFormat decimalFormat = new DecimalFormat("0");

	private Context context;

	private String city;
	private String region;
	private String country;

	private String timezone;

	/**
	 * Milliseconds since the epoch, as passed to Date in getDate.
	 */
	private long date;
	private float temperature;
	private String temperatureUnit;
	private int conditionCode;
	private float humidity;

	private ArrayList<Forecast> forecasts;

	private float pressure;

	private String windSpeed;
	private int windDirection;

	/**
	 * Constructs a new {@link WeatherInfo}.
	 */
	public WeatherInfo(Context context, String city, String region, String country,
			String timezone, int conditionCode, float temperature, String temperatureUnit,
			float humidity, float pressure, int windDirection, String windSpeed,
			ArrayList<Forecast> forecasts, long date) {
		// Only the application context is kept, so a long-lived instance does not hold on to the
		// Activity or Service that built it.
		this.context = context.getApplicationContext();

		this.city = city;
		this.region = region;
		this.country = country;

		this.timezone = timezone;

		this.conditionCode = conditionCode;
		this.humidity = humidity;
		this.pressure = pressure;
		this.windDirection = windDirection;
		this.windSpeed = windSpeed;
		this.date = date;

		this.temperature = temperature;
		this.temperatureUnit = temperatureUnit;

		this.forecasts = forecasts;
	}

	/**
	 * Returns the drawable resource ID of the icon for the current condition.
	 */
	public int getIconResId() {
		return WeatherIcons.getWeatherIconDay(conditionCode);
	}

	/** Returns information about the geographic area in which the weather data was captured. */

	public String getCity() {
		return city;
	}

	public String getRegion() {
		return region;
	}

	public String getCountry() {
		return country;
	}

	/** Returns the description of the current condition code. */
	public String getConditionText() {
		return WeatherIcons.getWeatherDescription(context, conditionCode);
		
	}

	/**
	 * Returns the date at which the weather data was captured.
	 */
	public Date getDate() {
		return new Date(date);
	}

	static String formatValue(float value, String suffix) {
		// NaN marks a missing reading and is shown as a single dash, with no suffix.
		if (Float.isNaN(value)) {
			return "-";
		} else {
			String s = decimalFormat.format(value);
			// Small negatives such as -0.3 round to "-0"; this rewrites them to "0" so no minus
			// sign is shown.
			if (s.equals("-0")) s = "0";
			if (!TextUtils.isEmpty(suffix)) {
				s += suffix;
			}
			return s;
		}
	}

	public String getTemperatureText() {
		// The unit string follows the degree sign; for example, 21.6 with unit "C" gives "22°C".
		return formatValue(temperature, "°" + temperatureUnit);
	}

	public String getLow() {
		// Needs at least one forecast: with an empty list this throws IndexOutOfBoundsException,
		// and toString calls it too.
		return forecasts.get(0).getLowText();
	}

	public String getHigh() {
		return forecasts.get(0).getHighText();
	}

	public String getLowHighText() {
		return getLow() + "/" + getHigh();
	}

	public String getHumidityText() {
		return formatValue(humidity, "%");
	}

	/**
	 * Returns the forecasts for this weather info.
	 */
	public ArrayList<Forecast> getForecasts() {
		return forecasts;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("WeatherInfo for ").append(region).append(" (").append(city).append(") @ ").append(getDate())
				.append("--").append(getCountry()).append(": ").append(getConditionText()).append("(")
				.append(conditionCode).append(")")
				.append(", temperature ").append(getTemperatureText()).append(", low ").append(getLow())
				.append(", high ").append(getHigh()).append(", humidity ").append(getHumidityText()).append(" at ");

		if (forecasts.size() > 0) {
			result.append(", forecasts:");
		}
		for (int i = 0; i < forecasts.size(); i++) {
			Forecast forecast = forecasts.get(i);
			if (i != 0) result.append(";");
			result.append(" week ").append(i + 1).append(": ").append("high ").append(forecast.getHighText())
					.append(", low ").append(forecast.getLowText()).append(", ").append(forecast.text).append("(")
					.append(forecast.code).append(")");
		}
		return result.toString();
	}
}
