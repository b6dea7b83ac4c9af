/*
 * Fetches weather on a background thread for WeatherUpdateService and reports back on the main
 * thread. doInBackground uses the user-chosen location id when one is set. Otherwise it tries the
 * device's last known location, then the saved coordinates or a fixed default location, then the
 * cached WeatherInfo's city, each through a CompositeWeatherProvider. finishUpdate saves the
 * success time or schedules a retry, broadcasts the outcome and stops the service, whether the
 * task completed or was cancelled.
 */
package com.calnozo.locker.lockscreen.weather;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.prefs.PreferenceStore;

class WeatherUpdateTask extends AsyncTask<Void, Void, WeatherInfo> {
	final WeatherUpdateService service;

	private PreferenceStore preferences;

	private Context context;

	public WeatherUpdateTask(WeatherUpdateService service, Context context) {
		this.service = service;

		this.context = context;

		this.preferences = new PreferenceStore(this.context);
	}

	@Override
	protected WeatherInfo doInBackground(Void... params) {
		WeatherProvider yahooProvider = new CompositeWeatherProvider(this.context);
		int tempUnit = preferences.getInt("WEATHER_UNIT", 0);
		String woeid = null;
		String placeName = null;
		// A stored WEATHER_UNIT of 0, which is also the default, selects Celsius; any other value
		// passes false.
		boolean isCelsius = (tempUnit == 0);
		// Try fetching by user preferred location.
		boolean automatic = preferences.getBoolean("WEATHER_AUTO_LOCATION", true);
		if(!automatic){
			woeid = preferences.getString("WEATHER_CUSTOME_LOCATION_ID","");
			placeName = preferences.getString("WEATHER_CUSTOME_LOCATION_NAME","");
		}
		WeatherInfo result = null;
		// A manual location saved with an empty id still takes the automatic path below.
		if (!TextUtils.isEmpty(woeid)) {
			result = yahooProvider.getWeatherByLocationId(woeid, placeName, isCelsius);
		} else {
			//Try fetching on current location
			Location currentLocation = findLastKnownLocation();
			if (currentLocation != null) {
				// The coordinates are saved before the request, so even a failed fetch leaves them
				// as the next fallback.
				preferences.putFloat("WEATHER_LAST_LATITUDE", (float)currentLocation.getLatitude());
				preferences.putFloat("WEATHER_LAST_LONGITUDE", (float)currentLocation.getLongitude());
				result = yahooProvider.getWeatherByCoordinates(currentLocation.getLatitude(), currentLocation.getLongitude(), isCelsius);
			} 
			
			if(result == null){
				double lastLatitude = preferences.getFloat("WEATHER_LAST_LATITUDE", -1f);
				double lastLongitude = preferences.getFloat("WEATHER_LAST_LONGITUDE", -1f);
				// The -1 defaults mark coordinates that were never saved.
				if (lastLatitude != -1 && lastLongitude != -1) {
					result = yahooProvider.getWeatherByCoordinates(lastLatitude, lastLongitude, isCelsius);
				} else {
					result = yahooProvider.getWeatherByLocationId("2459115", "New York", isCelsius); // Use New York
				}
			}

			if (result == null) {
				// Last resort to fetch the weather
				WeatherInfo cachedWeatherInfo = LockerApplication.weatherInfo;
				if (cachedWeatherInfo != null) {
					// The cached city and region are passed as the location id and the place name.
					result = yahooProvider.getWeatherByLocationId(cachedWeatherInfo.getCity(),
								cachedWeatherInfo.getRegion(), isCelsius);
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(WeatherInfo result) {
		deliverResult(result);
	}

	/**
	 * Called on the main thread when this task is complete.
	 * 
	 * @param weatherInfo
	 *            the result of the task, or null if there was no weather data.
	 */
	protected void deliverResult(WeatherInfo weatherInfo) {
		finishUpdate(weatherInfo);
	}

	@Override
	protected void onCancelled() {
		finishUpdate(null);
	}

	/**
	 * Stores the result, broadcasts the update status and stops the service.
	 */
	private void finishUpdate(WeatherInfo weatherInfo) {
		if (weatherInfo != null) {
			long currentTime = System.currentTimeMillis();
			preferences.putLong("WEATHER_LAST_UPDATE", currentTime);
			LockerApplication.weatherInfo = weatherInfo;
		} else {
			if (!isCancelled()) {
				// Only a failure from an uncancelled task schedules a retry: the first run comes
				// in 30 minutes and then repeats every four hours.
				WeatherUpdateService.scheduleAlarm(context, WeatherUpdateService.UPDATE_INTERVAL_ON_ERROR, false);
			}
		}
		Intent intent = new Intent("com.calnozo.locker.action.ACTION_UPDATE_WEATHER");
		if (weatherInfo == null) {
			// A failure broadcasts 1002 and a success 1001, on the same action and extra key that
			// the service uses for 1003.
			intent.putExtra("EXTRA_UPDATE_WEATHER", 1002);
		} else {
			intent.putExtra("EXTRA_UPDATE_WEATHER", 1001);
		}
		service.sendBroadcast(intent);
		// The service stops here in both cases, because onStartCommand returns without stopping
		// once it has launched a task.
		service.stopSelf();
	}

	private Location findLastKnownLocation() {
		Location gpsLocation = null;
		
		try{
			LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			if(locationManager == null){
				return null;
			}
			// Without ACCESS_FINE_LOCATION the location stays null, so fresh updates are requested
			// and the caller falls back to the saved coordinates.
			if(context.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(),
					android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED)
				gpsLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			
			if (gpsLocation != null) {
				try {
					// A fix whose accuracy radius is over 50000 metres is dropped.
					if (gpsLocation.getAccuracy() > 50000) {
						gpsLocation = null;
					}
				} catch (Exception e) {
					return gpsLocation;
				}
			}
			
			boolean shouldUpdate = (gpsLocation == null);
			try {
				if (gpsLocation != null) {
					// Request a fresh location when the known one is older than ten minutes
					shouldUpdate = (System.currentTimeMillis() - gpsLocation.getTime()) > 600000L;
				}
	
				// A missing or stale fix asks LocationUpdater for updates from the best enabled
				// provider. The stale fix is still returned and used for this run.
				if (shouldUpdate) {
					String bestProvider = locationManager.getBestProvider(WeatherUpdateService.criteria, true);
					if (!TextUtils.isEmpty(bestProvider)) {
						LocationUpdater.requestLocationUpdates(context, bestProvider);
					}
				}
			} catch (Exception e) {
				// Ignore
			}
			
		}catch (Exception e) {
			// Any failure in the lookup yields null, and doInBackground moves on to its fallbacks.
			gpsLocation = null;
		}
		return gpsLocation;
	}
}
