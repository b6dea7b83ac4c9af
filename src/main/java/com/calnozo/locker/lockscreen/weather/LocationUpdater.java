/*
 * Starts and stops a one-shot location request. Both its answer and its timeout arrive as intents
 * to WeatherUpdateService, told apart by action. requestLocationUpdates arms both.
 * cancelLocationUpdates removes both, finding them by building identical PendingIntents again.
 */
package com.calnozo.locker.lockscreen.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.format.DateUtils;

/**
 * Asks a location provider for one fresh fix. The fix starts WeatherUpdateService with a forced
 * update, which then reads it as the passive location. A request left unanswered is cancelled
 * through the service after five minutes.
 */
public class LocationUpdater {
	private static final long LOCATION_REQUEST_TIMEOUT = 5 * DateUtils.MINUTE_IN_MILLIS;

	private static PendingIntent createLocationIntent(Context context) {
		Intent intent = new Intent(context, WeatherUpdateService.class);
		intent.setAction("ACTION_FORCE_UPDATE");
		// Request codes 1 and 2 keep the two PendingIntents distinct. FLAG_UPDATE_CURRENT reuses a
		// matching existing one, which is how removeUpdates and cancel find it.
		return PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static PendingIntent createTimeoutIntent(Context context) {
		Intent intent = new Intent(context, WeatherUpdateService.class);
		intent.setAction("ACTION_CANCEL_LOCATION_UPDATE");
		return PendingIntent.getService(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Throws SecurityException without location permission.
	 */
	public static void requestLocationUpdates(Context context, String provider) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Without the location service, nothing is requested and no timeout is set.
		if (locationManager == null) {
			return;
		}
		// A later request replaces the earlier one, since both use the same intent.
		locationManager.removeUpdates(createLocationIntent(context));
		locationManager.requestSingleUpdate(provider, createLocationIntent(context));

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			// RTC does not wake a sleeping device, so the timeout can arrive late. Setting the
			// alarm again with the same PendingIntent replaces the earlier alarm.
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + LOCATION_REQUEST_TIMEOUT,
					createTimeoutIntent(context));
		}
	}

	public static void cancelLocationUpdates(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			locationManager.removeUpdates(createLocationIntent(context));
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			alarmManager.cancel(createTimeoutIntent(context));
		}
	}
}
