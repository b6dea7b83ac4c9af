/*
 * Keeps one battery snapshot for observers and listens to battery broadcasts only while at least
 * one observer is attached. The first addObserver registers BatteryReceiver, which writes into
 * batteryStatus and screenOn and pushes updates. Removing the last observer unregisters it.
 * getInstance returns a single instance bound to the application context and ignores the context
 * passed on later calls.
 */
package com.calnozo.locker.receiver;

import android.content.Context;

import com.calnozo.locker.prefs.BatteryPrefs;

import java.util.Observable;
import java.util.Observer;

/**
 * 本类处理手机电池电量监听的服务
 */
public class BatteryMonitor extends Observable {

	private BatteryReceiver receiver;
	/**
	 * BatteryReceiver changes this object in place and passes it to observers as it is, so every
	 * notification carries this same instance.
	 */
	BatteryStatus batteryStatus = new BatteryStatus();
	/**
	 * BatteryReceiver sets this from the custom screen broadcast. While it is false, battery
	 * changes are recorded but neither saved nor sent.
	 */
	boolean screenOn = true;
	private Context context;
	private static BatteryMonitor instance;
	private static final Object LOCK = new Object();
	BatteryPrefs batteryPrefs;
	private BatteryMonitor(Context context) {
		receiver = new BatteryReceiver(this);
		this.context=context.getApplicationContext();
		batteryPrefs=BatteryPrefs.getInstance(this.context);
		// These values apply until the first battery broadcast arrives. Level 70 matches the
		// fallback BatteryReceiver uses when the level extra is missing.
		batteryStatus.plugType = 0;
		batteryStatus.status = 1;
		batteryStatus.level = 70;
	}

	public static BatteryMonitor getInstance(Context context) {
		synchronized(LOCK) {			
			if (instance == null) {
				instance = new BatteryMonitor(context);
			}
			return instance;
		}
	}

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
		if (countObservers() > 0) {
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
			// battery state right away.
			if (!receiver.isRegistered())
				receiver.register(context);
		}
	}

	@Override
	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
		if (countObservers() == 0 && receiver.isRegistered())
			receiver.unregister(context);
	}

	/** Lets the receiver in this package mark the state as changed. */
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}
}
