/*
 * Tells observers when apps are installed or removed and holds a package broadcast registration
 * only while observers exist. The first addObserver registers PackageReceiver against the
 * application context, and removing the last observer unregisters it. Observers receive true for
 * an install and false for a removal.
 */
package com.calnozo.locker.receiver;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;

/**
 * 监听应用安装变化
 */
public class PackageMonitor  extends Observable {
	private PackageReceiver receiver;
	private Context context;
	private static PackageMonitor instance;

	private PackageMonitor(Context context) {
		receiver = new PackageReceiver(this);
		this.context = context.getApplicationContext();
	}

	/**
	 * Creates the instance lazily. Later calls return the first instance and ignore their context
	 * argument.
	 */
	public static PackageMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new PackageMonitor(context);
		}

		return instance;
	}

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
		if (countObservers() > 0 && !receiver.isRegistered()) {
			receiver.register(context);
		}
	}

	@Override
	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
		if (countObservers() == 0 && receiver.isRegistered()) {
			receiver.unregister(context);
		}
	}

	/** Lets the receiver in this package mark the state as changed. */
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}
}
