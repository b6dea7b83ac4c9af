package com.calnozo.locker.lockscreen.weather;

/**
 * Place information returned by a place search.
 */
public class PlaceResult {
	/**
	 * woeid is the ID that getWeatherByLocationId accepts.
	 */
	public String woeid;
	public String name;
	public String state;
	public String county;
	public String country;
	public String timezone;
}
