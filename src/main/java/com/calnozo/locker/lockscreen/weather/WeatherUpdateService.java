/*
 * Runs weather refreshes as a started Android Service woken by AlarmManager. onStartCommand
 * launches a WeatherUpdateTask only when the WEATHER_LAST_UPDATE preference is stale or the start
 * is forced, and the network is available. The task, not this class, records success, broadcasts
 * the outcome and stops the service. scheduleAlarm sets a repeating four-hour alarm whose
 * PendingIntent starts this service again.
 */
package com.calnozo.locker.lockscreen.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.DeviceInfo;

public class WeatherUpdateService extends Service {
	private static final long FORCE_UPDATE_INTERVAL = 4 * DateUtils.HOUR_IN_MILLIS;

	/**
	 * Delay before the next update is scheduled after a failed update.
	 */
	static final long UPDATE_INTERVAL_ON_ERROR = 30 * DateUtils.MINUTE_IN_MILLIS;

	private static final long UPDATE_CACHE_EXPIRATION = 30 * DateUtils.MINUTE_IN_MILLIS;

	private static final String EXTRA_ACTION_FORCE_UPDATE = "ACTION_FORCE_UPDATE";

	private static final String EXTRA_ACTION_CANCEL_LOCATION_UPDATE = "ACTION_CANCEL_LOCATION_UPDATE";

	/**
	 * Shared with WeatherUpdateTask, which asks LocationManager for the best enabled provider that
	 * matches low power, coarse accuracy and no cost.
	 */
	static final Criteria criteria = new Criteria();
	
	static {
	    criteria.setPowerRequirement(Criteria.POWER_LOW);
	    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
	    criteria.setCostAllowed(false);
	}

	private WeatherUpdateTask task;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A task that exists and has not finished means an update is in flight, so this start must
		// not launch a second one.
		boolean updating = (task != null && task.getStatus() != AsyncTask.Status.FINISHED);

		if (EXTRA_ACTION_CANCEL_LOCATION_UPDATE.equals(intent.getAction())) {
			LocationUpdater.cancelLocationUpdates(this);
			if (!updating) stopSelf(); // service was started to do one thing. Now that we did, bye.
			return START_NOT_STICKY;
		} else if (updating) {
			// START_REDELIVER_INTENT asks the system to deliver this intent again if the process
			// is killed before the service stops.
			return START_REDELIVER_INTENT;
		}

		boolean force = (intent.getAction() != null && EXTRA_ACTION_FORCE_UPDATE.equals(intent.getAction()));
		if (force) {
			// Clearing the shared WeatherInfo means the task's last-resort fallback to the cached
			// city is unavailable on a forced run.
			LockerApplication.weatherInfo = null;
		}

		if (!shouldUpdate(this, force)) {
			stopSelf();
			// Even a skipped update sends a broadcast carrying 1003, so listeners hear back from
			// this start.
			sendUpdateBroadcast();
			return START_NOT_STICKY;
		}

		task = new WeatherUpdateTask(this, this);
		task.execute();

		return START_REDELIVER_INTENT;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
			task = null;
		}
	}

	private void sendUpdateBroadcast() {
		Intent intent = new Intent("com.calnozo.locker.action.ACTION_UPDATE_WEATHER");
		intent.putExtra("EXTRA_UPDATE_WEATHER", 1003);
		sendBroadcast(intent);
	}

	private boolean shouldUpdate(Context context, boolean force) {
		PreferenceStore preferences = new PreferenceStore(context);
		long now = System.currentTimeMillis();
		long lastUpdateTime = preferences.getLong("WEATHER_LAST_UPDATE", 0L);
		// For example, after an update at 10:00, an unforced start at 10:20 is skipped and one at
		// 10:31 goes on to the network check; a stored 0 means no update has been recorded.
		if (lastUpdateTime != 0 && (now < lastUpdateTime + UPDATE_CACHE_EXPIRATION) && !force) {
			// ok, it looks like we don't have to do an update
			return false;
		}

        return DeviceInfo.isNetworkAvailable(context);
    }

	public static void scheduleUpdate(Context context, boolean force) {
		if (force) {
			scheduleAlarm(context, FORCE_UPDATE_INTERVAL, force);
		} else {
			scheduleAlarm(context, 0, force);
		}
	}

	public static void scheduleAlarm(Context context, long wait, boolean force) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first run comes wait milliseconds from now on the wall clock; the RTC type does not
		// wake a sleeping device.
		long firstRunTime = System.currentTimeMillis() + wait;
		if (null != alarmManager) {
			if (force) {
				Intent forceUpdateIntent = new Intent(context, WeatherUpdateService.class);
				forceUpdateIntent.setAction(EXTRA_ACTION_FORCE_UPDATE);
				context.startService(forceUpdateIntent);
			}
	        alarmManager.setRepeating(AlarmManager.RTC, firstRunTime,
	        		FORCE_UPDATE_INTERVAL, createUpdatePendingIntent(context, force));
		}
	}

	private static PendingIntent createUpdatePendingIntent(Context context, boolean forceUpdate) {
		Intent intent = new Intent(context, WeatherUpdateService.class);
		if (forceUpdate) {
			intent.setAction(EXTRA_ACTION_FORCE_UPDATE);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT makes calls with the same action share one
		// PendingIntent, so a later setRepeating replaces the earlier alarm. Forced and unforced
		// intents differ by action, so each keeps its own alarm.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
