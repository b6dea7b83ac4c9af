/*
 * Fetches places and weather from the server through HttpRetriever using query-language requests,
 * and parses the JSON into PlaceResult and WeatherInfo. Each usable answer goes to
 * LocalWeatherCache under the key that the cache reads. The parsers are static and shared with the
 * cache, so a cached answer yields the same objects as a fresh one, and a failed parse gives null
 * instead of an exception.
 */
package com.calnozo.locker.lockscreen.weather;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calnozo.locker.config.Servers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Asks the weather server, which answers Yahoo-style JSON (query.results), and keeps every good
 * answer in the local cache.
 */
public class NetworkWeatherProvider implements WeatherProvider {
	/**
	 * The server's scheme and host; every request goes to this host, or to Servers.host when set.
	 */
	private static final String SERVER_HOST = "http://api.weather.example";

	/**
	 * Indexed like Calendar.DAY_OF_WEEK minus 1, so Sun is 0 and Sat is 6.
	 */
	private static final String[] WEEK_DAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	private Context context;

	private LocalWeatherCache cache;

	public NetworkWeatherProvider(Context context) {
		this.context = context;
		cache = new LocalWeatherCache(context);
	}

	private static String buildUrl(String yql) {
		// Uri.encode percent-escapes the whole query, quotes and spaces included, so it travels as
		// one parameter.
		return Servers.of(SERVER_HOST) + "/v1/public/yql?format=json&q=" + Uri.encode(yql);
	}

	@Override
	public List<PlaceResult> searchPlaces(String query) {
		JSONObject results = HttpRetriever.fetchJson(buildUrl(
				"select * from geo.places where text=\"" + query + "\""));
		List<PlaceResult> places = parsePlaces(results);
		// Only a non-empty list is cached, so an empty or failed search goes to the server again
		// next time.
		if (places != null && places.size() > 0) {
			cache.putPlaces(query, results);
		}
		return places;
	}

	@Override
	public WeatherInfo getWeatherByLocationId(String woeid, String placeName, boolean isCelsius) {
		JSONObject results = HttpRetriever.fetchJson(buildUrl(
				"select * from weather.forecast where woeid=" + woeid + " and u='" + (isCelsius ? "c" : "f") + "'"));
		// One timestamp serves as both the WeatherInfo date and the cache time, so a later cached
		// read gives the same date.
		long now = System.currentTimeMillis();
		WeatherInfo info = parseWeather(context, results, woeid, placeName, now);
		if (info != null) {
			cache.putWeather(LocalWeatherCache.locationKey(woeid, isCelsius), results, now);
		}
		return info;
	}

	@Override
	public WeatherInfo getWeatherByCoordinates(double latitude, double longitude, boolean isCelsius) {
		// The inner select turns the coordinates into the first matching place's woeid. With no
		// woeid passed in, parseWeather takes city from the answer's location.
		JSONObject results = HttpRetriever.fetchJson(buildUrl(
				"select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\"("
						+ latitude + "," + longitude + ")\") and u='" + (isCelsius ? "c" : "f") + "'"));
		long now = System.currentTimeMillis();
		WeatherInfo info = parseWeather(context, results, null, null, now);
		if (info != null) {
			cache.putWeather(LocalWeatherCache.coordinatesKey(latitude, longitude, isCelsius), results, now);
		}
		return info;
	}

	/**
	 * results.place is one object for a single match and an array for several. Null when there is
	 * no answer or it holds no place.
	 */
	static List<PlaceResult> parsePlaces(JSONObject results) {
		if (results == null) {
			return null;
		}
		// The array form is tried first; optJSONArray gives null for a single object, which is
		// then wrapped in a one-element array.
		JSONArray array = results.optJSONArray("place");
		if (array == null) {
			JSONObject single = results.optJSONObject("place");
			if (single == null) {
				return null;
			}
			array = new JSONArray().put(single);
		}
		List<PlaceResult> places = new ArrayList<PlaceResult>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject place = array.optJSONObject(i);
			// Non-object elements are skipped, so the list can be shorter than the array, or even
			// empty.
			if (place == null) {
				continue;
			}
			PlaceResult result = new PlaceResult();
			result.woeid = place.optString("woeid");
			result.name = place.optString("name");
			result.state = content(place, "admin1");
			result.county = content(place, "admin2");
			result.country = content(place, "country");
			result.timezone = content(place, "timezone");
			places.add(result);
		}
		return places;
	}

	private static String content(JSONObject place, String key) {
		JSONObject value = place.optJSONObject(key);
		// Place details arrive as objects whose text sits under content; the result is null when
		// the object or that field is missing.
		return value == null ? null : value.optString("content", null);
	}

	/**
	 * Reads results.channel into a WeatherInfo whose city is the location id (woeid, or without one
	 * the id the server names) and whose region is the place's shown name: a non-empty placeName,
	 * else the city the server names. Null when the answer is missing or lacks the current condition.
	 */
	static WeatherInfo parseWeather(Context context, JSONObject results, String woeid, String placeName, long date) {
		if (results == null) {
			return null;
		}
		try {
			// channel, item and condition are required: getJSONObject throws when one is absent,
			// and the catch below turns that into null. location, units, wind and atmosphere are
			// optional.
			JSONObject channel = results.getJSONObject("channel");
			JSONObject location = channel.optJSONObject("location");
			JSONObject units = channel.optJSONObject("units");
			JSONObject wind = channel.optJSONObject("wind");
			JSONObject atmosphere = channel.optJSONObject("atmosphere");
			JSONObject item = channel.getJSONObject("item");
			JSONObject condition = item.getJSONObject("condition");

			String city = woeid;
			String region = placeName;
			String country = location == null ? null : location.optString("country");
			if (location != null && city == null) {
				city = location.optString("woeid");
			}
			if (location != null && TextUtils.isEmpty(region)) {
				region = location.optString("city");
			}

			ArrayList<Forecast> forecasts = new ArrayList<Forecast>();
			JSONArray forecastArray = item.optJSONArray("forecast");
			if (forecastArray != null) {
				for (int i = 0; i < forecastArray.length(); i++) {
					JSONObject forecast = forecastArray.getJSONObject(i);
					// A forecast element that is not an object makes getJSONObject throw, which
					// drops the whole answer.
					forecasts.add(new Forecast(toFloat(forecast.optString("low")),
							toFloat(forecast.optString("high")), toDayOffset(forecast.optString("day")),
							forecast.optString("text"), forecast.optInt("code", -1)));
				}
			}

			// Missing numbers become NaN through toFloat, and a missing condition code becomes -1.
			// A missing wind section gives direction 0 and a null speed.
			return new WeatherInfo(context, city, region, country, null,
					condition.optInt("code", -1), toFloat(condition.optString("temp")),
					units == null ? "" : units.optString("temperature"),
					atmosphere == null ? Float.NaN : toFloat(atmosphere.optString("humidity")),
					atmosphere == null ? Float.NaN : toFloat(atmosphere.optString("pressure")),
					wind == null ? 0 : wind.optInt("direction"),
					wind == null ? null : wind.optString("speed"), forecasts, date);
		} catch (Exception e) {
			return null;
		}
	}

	private static float toFloat(String value) {
		try {
			// Null or non-numeric text gives NaN instead of the exception that parseFloat throws
			// for both.
			return Float.parseFloat(value);
		} catch (Exception e) {
			return Float.NaN;
		}
	}

	/**
	 * The day of the forecast as days from today, as AppUtils.getWeekText takes it: today's name
	 * gives 0, tomorrow's 1, and so on up to 6. An unknown name gives 0.
	 */
	private static int toDayOffset(String day) {
		// Example: on a Wednesday today is 3, so Fri gives (5 - 3 + 7) % 7 = 2 and Mon gives (1 -
		// 3 + 7) % 7 = 5. Adding 7 keeps the result from going negative.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		for (int i = 0; i < WEEK_DAYS.length; i++) {
			if (WEEK_DAYS[i].equalsIgnoreCase(day)) {
				return (i - today + 7) % 7;
			}
		}
		// Unknown or null names fall back to 0, the same value as today.
		return 0;
	}
}
