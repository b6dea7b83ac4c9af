/*
 * Static-only helper for clock apps. isClockPackage matches a package against a fixed list filled
 * in the static initializer, and startReturnTimer and stopReturnTimer run the clock return
 * broadcast every 150 ms. On API 21 and above the broadcast comes from a ClockReturnRunnable
 * thread that ends when stopReturnTimer clears running; below that, a repeating alarm first fires
 * 500 ms after the start and is cancelled by stopReturnTimer.
 */
package com.calnozo.locker.utils.returntimer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class ClockReturnScheduler
{
	/**
	 * Shared with ClockReturnRunnable, which reads it on every pass; only the thread path sets it.
	 */
	static boolean running;

	/**
	 * isClockPackage matches by exact, case-sensitive string comparison, so a package missing from
	 * this list is never treated as a clock.
	 */
	private static final List<String> clockPackages = new ArrayList<String>();
	
	static {
		clockPackages.add("com.android.alarmclock");
		clockPackages.add("com.android.deskclock");
		clockPackages.add("com.google.android.deskclock");
		
		clockPackages.add("com.alarmclock.xtreme");
		clockPackages.add("com.alarmclock.xtreme.free");
		clockPackages.add("com.dianxinos.clock");
		clockPackages.add("com.zdworks.android.zdclock");
		clockPackages.add("com.zdworks.android.pad.zdclock");
		clockPackages.add("com.caynax.alarmclock");
		clockPackages.add("com.andronicus.ledclock");
		clockPackages.add("com.elinasoft.alarmclock");
		clockPackages.add("com.malangstudio.alarmmon");
		clockPackages.add("com.augmentedminds.waveAlarm");
		clockPackages.add("com.macropinch.axe");
		clockPackages.add("com.alarming.alarmclock");
		clockPackages.add("com.apalon.myclockfree");
		clockPackages.add("com.clocktalent");
		clockPackages.add("com.jianjian.clock.activity");
		clockPackages.add("cn.menue.alarmalert");
		clockPackages.add("org.woodroid.alarmlady");
		
		clockPackages.add("com.htc.android.worldclock");		
		clockPackages.add("com.sec.android.app.clockpackage");
		clockPackages.add("com.lge.clock");
		clockPackages.add("com.oppo.alarmclock");
		clockPackages.add("com.smartisan.clock");
		clockPackages.add("com.lenovomobile.deskclock");	
		clockPackages.add("zte.com.cn.alarmclock");
		clockPackages.add("com.sonyericsson.organizer");
		clockPackages.add("com.asus.deskclock");
		clockPackages.add("com.android.BBKClock");
		clockPackages.add("cn.nubia.deskclock.preset");
		clockPackages.add("com.apalon.myclockfree");
		clockPackages.add("com.nldoy.alarmclock");
	}

	public static void startReturnTimer(Context context)
	{
		// Each call starts a new thread, and all of them stop together once running is cleared.
		if (Build.VERSION.SDK_INT >= 21)
		{
			running = true;
			new Thread(new ClockReturnRunnable(context)).start();
		}
		else
		{
			Intent intent = new Intent("com.calnozo.locker.action.ACTION_CLOCK_RETURN_LOCKER");
			PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
					intent, 0);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			alarmManager.setRepeating(1, System.currentTimeMillis() + 500,
					150, broadcast);
		}
	}

	public static void stopReturnTimer(Context context)
	{
		running = false;
		Intent intent = new Intent("com.calnozo.locker.action.ACTION_CLOCK_RETURN_LOCKER");
		// The same action and request code 0 make this PendingIntent match the alarm from
		// startReturnTimer, so cancel removes it; the thread path is ended by clearing the flag
		// above.
		PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(broadcast);
	}
	
	public static boolean isClockPackage(String cname)
	{
		return clockPackages.contains(cname);
	}
}
