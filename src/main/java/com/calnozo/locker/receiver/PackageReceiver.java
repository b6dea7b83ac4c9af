/*
 * Forwards package added and removed broadcasts to PackageMonitor, reducing each one to whether a
 * package was added.
 */
package com.calnozo.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 应用安装变化
 */
class PackageReceiver extends BroadcastReceiver {
	final PackageMonitor owner;
	/**
	 * Prevents double registration. It stays false when register is given a null context.
	 */
	private boolean registered = false;

	PackageReceiver(PackageMonitor owner) {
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
			intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// Package broadcasts carry a package: URI, so without this data scheme the filter
			// would match none of them.
			intentFilter.addDataScheme("package");
			intentFilter.setPriority(1000);

			context.registerReceiver(this, intentFilter);
			registered = true;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.setChanged();
		// This is true for ACTION_PACKAGE_ADDED and false for any other action. Given the filter,
		// the only other action is ACTION_PACKAGE_REMOVED.
		owner.notifyObservers(Intent.ACTION_PACKAGE_ADDED.equals(intent
				.getAction()));
	}
}
