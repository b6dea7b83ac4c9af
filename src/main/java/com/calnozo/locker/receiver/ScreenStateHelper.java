/*
 * Singleton that shares screen on/off changes with observers. It registers ScreenReceiver on the
 * first addObserver and unregisters it when the last observer is removed. Observers receive a
 * Boolean, and the static screenOn keeps the latest value for code without an observer.
 * ScreenReceiver reads context and screenIntent directly.
 */
package com.calnozo.locker.receiver;

import android.content.Context;
import android.content.Intent;

import java.util.Observable;
import java.util.Observer;

/**
 * ScreenStateHelper 屏幕监听
 *
 */
public class ScreenStateHelper extends Observable {
	private ScreenReceiver receiver;
	Context context;//getApplicationContext()
	Intent screenIntent;
	private static ScreenStateHelper instance;
	private static final Object LOCK = new Object();
	/**
	 * Starts as true and changes only when ScreenReceiver gets a broadcast, so it is not updated
	 * while no observer is attached.
	 */
	public static boolean screenOn = true;
	private ScreenStateHelper(Context context) {
		receiver = new ScreenReceiver(this);
		this.context=context.getApplicationContext();
		// Built once and reused for every rebroadcast of the screen state.
		screenIntent=new Intent("com.calnozo.locker.action.lcustome_scrren_on_off");
	}

	public static ScreenStateHelper getInstance(Context context) {
		synchronized(LOCK) {			
			if (instance == null) {
				instance = new ScreenStateHelper(context);
			}
			return instance;
		}

	}

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
		if (countObservers() > 0) {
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
