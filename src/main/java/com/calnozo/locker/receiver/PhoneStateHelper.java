/*
 * Singleton that shares call-state changes with observers and asks TelephonyManager for call-state
 * callbacks only while at least one observer is attached. PhoneCallListener receives those
 * callbacks and calls back into setChanged and notifyObservers here. The Boolean it passes is true
 * during a ringing or active call.
 */
package com.calnozo.locker.receiver;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Observable;
import java.util.Observer;

/**
 * 监听电话状态
 */
public class PhoneStateHelper extends Observable {

	private static PhoneStateHelper instance;
	static final Object LOCK = new Object();
	private TelephonyManager telephonyManager;
	private PhoneCallListener listener;

	public static PhoneStateHelper getInstance(Context context) {
		// Creation runs under LOCK so concurrent callers get the same instance. Context arguments
		// after the first call are ignored.
		synchronized (LOCK) {
			if (instance == null) {
				instance = new PhoneStateHelper(context);
			}
			return instance;
		}
	}

	private PhoneStateHelper(Context context) {
		// Uses the context passed at first creation directly, not its application context.
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		listener = new PhoneCallListener(this);
	}

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
		if (countObservers() > 0 && !listener.isListening())
			listener.startListening(telephonyManager);
	}

	@Override
	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
		if (countObservers() == 0 && listener.isListening())
			listener.stopListening(telephonyManager);
	}

	/** Lets the listener in this package mark the state as changed. */
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}
}
