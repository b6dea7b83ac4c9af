/*
 * Receives battery and custom screen on/off broadcasts for BatteryMonitor and writes them into its
 * package-visible fields. Battery broadcasts update batteryStatus, and the screen broadcast
 * updates screenOn. After either kind, if the screen is on, the three values are saved to
 * BatteryPrefs and then observers are notified.
 */
package com.calnozo.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * BatteryReceiver
 * 处理手机电池电量监听的服务
 *
 */
class BatteryReceiver extends BroadcastReceiver {
	final BatteryMonitor owner;
	/**
	 * Lets BatteryMonitor register only once and unregister only when registered. It stays false
	 * when a null context is passed.
	 */
	private boolean registered = false;

	BatteryReceiver(BatteryMonitor owner) {
		super();

		this.owner = owner;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void unregister(Context context) {
		if (context != null) {
			context.unregisterReceiver(this);
			registered = false;
		}
	}

	public void register(Context context) {
		if (context != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			intentFilter.addAction("com.calnozo.locker.action.lcustome_scrren_on_off");
			context.registerReceiver(this, intentFilter);
			registered = true;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The screen state travels in an extra named the same as the action. A missing extra
		// counts as screen on.
		if("com.calnozo.locker.action.lcustome_scrren_on_off".equals(intent.getAction())) {
			owner.screenOn = intent.getBooleanExtra("com.calnozo.locker.action.lcustome_scrren_on_off", true);
		} else {
			// When an extra is missing the fallbacks are 0 for plug type, unknown for status and
			// 70 for level.
			owner.batteryStatus.plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			owner.batteryStatus.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			owner.batteryStatus.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 70);
		} 
		// A screen-on broadcast also reaches this point, so observers receive the changes gathered
		// while the screen was off. For example, a level that drops from 70 to 65 with the screen
		// off is sent once as 65.
		if (owner.screenOn) {
			// notifyObservers does nothing unless setChanged was called first.
			owner.setChanged();
			
			owner.batteryPrefs.putInt("PLUGGED_STATUS",owner.batteryStatus.plugType);
			owner.batteryPrefs.putInt("BATTERY_LEVEL",owner.batteryStatus.level);
			owner.batteryPrefs.putInt("BATTERY_STATUS",owner.batteryStatus.status);
			
			owner.notifyObservers(owner.batteryStatus);
		}
	}
}
