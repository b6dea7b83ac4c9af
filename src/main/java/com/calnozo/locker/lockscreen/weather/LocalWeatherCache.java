/*
 * Stores the raw server JSON in private SharedPreferences, each entry beside a key_time entry that
 * holds its fetch time. It answers the WeatherProvider calls by parsing those entries with
 * NetworkWeatherProvider's own parsers. The key helpers are shared with NetworkWeatherProvider, so
 * writes and reads use the same names.
 */
package com.calnozo.locker.lockscreen.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Keeps the server's recent answers in "weather_cache" preferences, written by
 * NetworkWeatherProvider. Weather answers are used for 10 minutes and place searches for a day;
 * older ones give null, so the caller goes to the network.
 */
public class LocalWeatherCache implements WeatherProvider {
	private static final long WEATHER_EXPIRATION = 10 * DateUtils.MINUTE_IN_MILLIS;

	private static final long PLACES_EXPIRATION = DateUtils.DAY_IN_MILLIS;

	private Context context;

	private SharedPreferences prefs;

	public LocalWeatherCache(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("weather_cache", Context.MODE_PRIVATE);
	}

	/**
	 * Example: woeid 123 in Celsius gives woeid_123_c; the unit is part of the key because the
	 * answers differ by unit.
	 */
	static String locationKey(String woeid, boolean isCelsius) {
		return "woeid_" + woeid + (isCelsius ? "_c" : "_f");
	}

	/**
	 * Coordinates are rounded to two decimals (about a kilometre), so nearby fixes share an entry.
	 */
	static String coordinatesKey(double latitude, double longitude, boolean isCelsius) {
		// Locale.US keeps the decimal point a dot; for example, 52.3702, 4.8952 in Fahrenheit
		// gives coord_52.37_4.90_f.
		return String.format(Locale.US, "coord_%.2f_%.2f", latitude, longitude) + (isCelsius ? "_c" : "_f");
	}

	private static String placesKey(String query) {
		// Trimming and lowercasing let Paris with a leading space and paris share one entry.
		return "places_" + query.trim().toLowerCase(Locale.US);
	}

	void putWeather(String key, JSONObject results, long time) {
		prefs.edit().putString(key, results.toString()).putLong(key + "_time", time).apply();
	}

	void putPlaces(String query, JSONObject results) {
		String key = placesKey(query);
		prefs.edit().putString(key, results.toString())
				.putLong(key + "_time", System.currentTimeMillis()).apply();
	}

	/**
	 * The stored answer when it is younger than maxAge, else null.
	 */
	private JSONObject read(String key, long maxAge) {
		String data = prefs.getString(key, null);
		long time = prefs.getLong(key + "_time", 0L);
		long age = System.currentTimeMillis() - time;
		// A missing time reads as 0 and so looks very old, and a negative age from a clock set
		// back also counts as stale. Example: a weather answer stored 9 minutes ago is used, but
		// one 11 minutes old is not.
		if (data == null || age < 0 || age > maxAge) {
			return null;
		}
		try {
			return new JSONObject(data);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public List<PlaceResult> searchPlaces(String query) {
		return NetworkWeatherProvider.parsePlaces(read(placesKey(query), PLACES_EXPIRATION));
	}

	@Override
	public WeatherInfo getWeatherByLocationId(String woeid, String placeName, boolean isCelsius) {
		String key = locationKey(woeid, isCelsius);
		// The stored fetch time, not the current time, becomes the WeatherInfo date. A null from
		// read makes parseWeather return null.
		return NetworkWeatherProvider.parseWeather(context, read(key, WEATHER_EXPIRATION), woeid, placeName,
				prefs.getLong(key + "_time", 0L));
	}

	@Override
	public WeatherInfo getWeatherByCoordinates(double latitude, double longitude, boolean isCelsius) {
		String key = coordinatesKey(latitude, longitude, isCelsius);
		return NetworkWeatherProvider.parseWeather(context, read(key, WEATHER_EXPIRATION), null, null,
				prefs.getLong(key + "_time", 0L));
	}
}
