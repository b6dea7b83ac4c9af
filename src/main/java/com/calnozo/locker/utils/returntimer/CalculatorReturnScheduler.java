/*
 * Drives the calculator return broadcast and offers two launch helpers. On API 21 and above,
 * startReturnTimer starts a CalculatorReturnRunnable thread guarded by the static running flag;
 * below that it sets a repeating alarm that first fires delay ms after the call and then every 150
 * ms. stopReturnTimer clears the flag and cancels that alarm. launchApp and sendOpenCalculator are
 * static and need no instance.
 */
package com.calnozo.locker.utils.returntimer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class CalculatorReturnScheduler
{
	private static CalculatorReturnScheduler instance;
	static boolean running;

	public static CalculatorReturnScheduler getInstance()
	{
		if (instance == null)
		{
			instance = new CalculatorReturnScheduler();
		}
		return instance;
	}

	private CalculatorReturnScheduler()
	{
		
	}

	public void startReturnTimer(Context context, int delay)
	{
		if (Build.VERSION.SDK_INT >= 21)
		{
			running = true;
			new Thread(new CalculatorReturnRunnable(CalculatorReturnScheduler.this, delay, context)).start();
		}
		else
		{
			Intent intent = new Intent("com.calnozo.locker.action.ACTION_CALCULATOR_RETURN_LOCKER");
			PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
					intent, 0);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			alarmManager.setRepeating(1, System.currentTimeMillis() + delay,
					150, broadcast);
		}
	}

	public void stopReturnTimer(Context context)
	{
		running = false;
		Intent intent = new Intent("com.calnozo.locker.action.ACTION_CALCULATOR_RETURN_LOCKER");
		// Built with the same action and request code 0, this PendingIntent matches the one
		// registered in startReturnTimer, so cancel can remove that alarm.
		PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(broadcast);
	}

	public static void launchApp(Context context, String packageName) {
        // Any failure is swallowed and nothing starts, for example when no launch intent exists
        // for the package and intent is null.
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){}
    }

	public static void sendOpenCalculator(Context context, int calculatorIndex, String cname)
	{
		Intent intent = new Intent("com.calnozo.locker.action.ACTION_OPEN_CALCULATOR");
		intent.putExtra("EXTRA_OPEN_CALCULATOR", calculatorIndex);
		intent.putExtra("EXTRA_CALCULATOR_PKGNEMA", cname);
		context.sendBroadcast(intent);
	}
}
