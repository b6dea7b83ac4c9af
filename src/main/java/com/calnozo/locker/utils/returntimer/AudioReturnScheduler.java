/*
 * Repeats the audio return broadcast every 150 ms until stopped. On API 21 and above,
 * startReturnTimer sets the static running flag and starts an AudioReturnRunnable thread; below
 * that it registers a repeating AlarmManager alarm for the same action that first fires 500 ms
 * after the call. stopReturnTimer clears the flag and cancels the alarm, so one call ends either
 * path. A separate static active flag is set through setState.
 */
package com.calnozo.locker.utils.returntimer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AudioReturnScheduler
{
	private static AudioReturnScheduler instance;
	static boolean running;

	public static AudioReturnScheduler getInstance(Context context)
	{
		if (instance == null)
		{
			// The context from the first call is kept; contexts passed on later calls are ignored.
			instance = new AudioReturnScheduler(context);
		}
		return instance;
	}

	Context context;
	private static boolean active;

	private AudioReturnScheduler(Context context)
	{
		this.context = context;
		active = false;
	}

	public static boolean isStateOne(int state)
	{
		return state == 1;
	}

	public static boolean isStateOther(int state)
	{
		if (state == 2 || state == 3 || state == 1)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public boolean isActive()
	{
		return active;
	}

	public void setState(int state)
	{
		// Active only for states 2 and 3; state 1 and every other value clear it.
		active = state == 3
				|| state == 2;
	}

	public void startReturnTimer()
	{
		if (Build.VERSION.SDK_INT >= 21)
		{
			running = true;
			new Thread(new AudioReturnRunnable(AudioReturnScheduler.this)).start();
		}
		else
		{
			Intent intent = new Intent("com.calnozo.locker.action.ACTION_AUDIO_RETURN_LOCKER");
			PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
					intent, 0);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			alarmManager.setRepeating(1, System.currentTimeMillis() + 500,
					150, broadcast);
		}
	}

	public void stopReturnTimer()
	{
		running = false;
		Intent intent = new Intent("com.calnozo.locker.action.ACTION_AUDIO_RETURN_LOCKER");
		PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(broadcast);
	}
}
