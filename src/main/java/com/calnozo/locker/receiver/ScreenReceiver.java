/*
 * Receives screen on and off broadcasts for ScreenStateHelper. It records the state in the static
 * screenOn, notifies observers, and rebroadcasts the state under the custom action that
 * BatteryReceiver listens for.
 */
package com.calnozo.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * ScreenReceiver
 * 屏幕监听
 *
 */
class ScreenReceiver extends BroadcastReceiver {
	final ScreenStateHelper owner;
	private boolean registered = false;

	ScreenReceiver(ScreenStateHelper owner) {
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
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			intentFilter.setPriority(1000);

			context.registerReceiver(this, intentFilter);
			registered = true;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.setChanged();
		// Any action other than ACTION_SCREEN_ON counts as off. The filter admits only the on and
		// off actions.
		ScreenStateHelper.screenOn = Intent.ACTION_SCREEN_ON.equals(intent
				.getAction());
		owner.notifyObservers(ScreenStateHelper.screenOn);
		// The same Intent object is reused for every rebroadcast, and putExtra overwrites the
		// previous value.
		owner.screenIntent.putExtra("com.calnozo.locker.action.lcustome_scrren_on_off", ScreenStateHelper.screenOn);
		// BatteryMonitor therefore learns of screen changes only while ScreenStateHelper has
		// observers and this receiver is registered.
		owner.context.sendBroadcast(owner.screenIntent);
	}
}
