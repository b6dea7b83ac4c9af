package com.calnozo.locker.lockscreen.weather;

import java.util.List;

public interface WeatherProvider {
	/**
	 * CompositeWeatherProvider treats a null and an empty list alike, as no result.
	 */
	List<PlaceResult> searchPlaces(String query);

	/**
	 * Get the weather for a location ID.
	 */
	WeatherInfo getWeatherByLocationId(String woeid, String placeName, boolean isCelsius);

	/**
	 * Get the weather using a geographical coordinate.
	 */
	WeatherInfo getWeatherByCoordinates(double latitude, double longitude, boolean isCelsius);
}
