/*
 * Account lookup plus a return-to-locker loop built from shared state. The "GOOGLE_LOGIN_RUNNING"
 * preference records whether confirmation is running. A repeating alarm sends the return
 * broadcast. beginVerification sets the flag and arms the alarm, endVerification clears the flag,
 * and stopReturnTimer cancels the alarm. Every PendingIntent comes from buildBroadcast, so the
 * cancel matches the one that was scheduled.
 */
package com.calnozo.locker.utils.returntimer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calnozo.locker.prefs.PreferenceStore;

/**
 * Static only. Finds the Google account used to recover the password, and returns to the locker
 * through repeated ACTION_GOOGLELOGIN_RETURN_LOCKER broadcasts while its credentials are being
 * confirmed.
 */
public class GoogleAccountHelper
{
	/**
	 * The first account of type "com.google", or null when there is none or the accounts cannot
	 * be read.
	 */
	public static Account getAccount(Context context)
	{
		try
		{
			// Any exception while reading accounts, for instance a SecurityException, falls
			// through to null.
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			if (accounts != null && accounts.length > 0)
			{
				return accounts[0];
			}
		}
		catch (Exception e) {}
		return null;
	}

	/**
	 * Marks the confirmation as running and starts the return broadcasts, first after one second
	 * and then every 500 ms, until stopReturnTimer.
	 */
	public static void beginVerification(Context context)
	{
		new PreferenceStore(context).putBoolean("GOOGLE_LOGIN_RUNNING", true);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Type 1 is AlarmManager.RTC, wall-clock time matching System.currentTimeMillis, and it
		// does not wake the device; the system may batch repeating alarms, so 500 ms is not exact.
		alarmManager.setRepeating(1, System.currentTimeMillis() + 1000,
				500, buildBroadcast(context));
	}

	/**
	 * Only clears the running mark. The next return broadcast then finds it cleared, stops the
	 * timer and shows the locker.
	 */
	public static void endVerification(Context context)
	{
		new PreferenceStore(context).putBoolean("GOOGLE_LOGIN_RUNNING", false);
	}

	public static boolean isLoginInProgress(Context context)
	{
		return new PreferenceStore(context).getBoolean("GOOGLE_LOGIN_RUNNING", false);
	}

	public static void stopReturnTimer(Context context)
	{
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// cancel matches an equal PendingIntent (same action, request code 0), so rebuilding one
		// here is enough.
		alarmManager.cancel(buildBroadcast(context));
	}

	private static PendingIntent buildBroadcast(Context context)
	{
		Intent intent = new Intent("com.calnozo.locker.action.ACTION_GOOGLELOGIN_RETURN_LOCKER");
		// Request code and flags are 0 on both the schedule and the cancel path; changing either
		// on one side only would stop the cancel from matching.
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}
}
