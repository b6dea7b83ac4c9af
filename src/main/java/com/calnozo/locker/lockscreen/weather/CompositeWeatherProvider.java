/*
 * Answers each WeatherProvider query from a LocalWeatherCache first and asks a
 * NetworkWeatherProvider only when the cache gives nothing back. Both delegates are built in the
 * constructor from the same Context and get the caller's arguments unchanged, so callers cannot
 * tell which source answered.
 */
package com.calnozo.locker.lockscreen.weather;

import android.content.Context;

import java.util.List;

public class CompositeWeatherProvider implements WeatherProvider {
	private LocalWeatherCache cacheProvider;

	private NetworkWeatherProvider networkProvider;
	
	private Context context;

	public CompositeWeatherProvider(Context context) {
		this.context = context;
		cacheProvider = new LocalWeatherCache(this.context);
		networkProvider = new NetworkWeatherProvider(this.context);
	}

	@Override
	public List<PlaceResult> searchPlaces(String query) {
		List<PlaceResult> result = cacheProvider.searchPlaces(query);
		// An empty list counts as a miss just like null, so a cache that knows no matching places
		// still leads to a network search.
		if (result == null || result != null && result.size() <= 0) {
			result = networkProvider.searchPlaces(query);
		}
		return result;
	}

	@Override
	public WeatherInfo getWeatherByLocationId(String woeid, String placeName,
			boolean isCelsius) {
		WeatherInfo result = cacheProvider.getWeatherByLocationId(woeid,placeName,isCelsius);
		if(result == null){
			result = networkProvider.getWeatherByLocationId(woeid,placeName,isCelsius);
		}
		return result;
	}

	@Override
	public WeatherInfo getWeatherByCoordinates(final double latitude,final double longitude,
			boolean isCelsius) {
		WeatherInfo result = cacheProvider.getWeatherByCoordinates(latitude, longitude, isCelsius);
		if(result == null){
			result = networkProvider.getWeatherByCoordinates(latitude, longitude, isCelsius);
		}
		return result;
	}

}
