/*
 * Turns telephony call-state callbacks into PhoneStateHelper notifications: true while a call is
 * ringing or off-hook, false when idle. The incoming number is not used.
 */
package com.calnozo.locker.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * PhoneCallListener 手机通话状态监听
 *
 */
class PhoneCallListener extends PhoneStateListener {
	final PhoneStateHelper owner;
	/**
	 * Reflects only the calls to startListening and stopListening. PhoneStateHelper checks it so
	 * it never asks to listen twice.
	 */
	private boolean registered = false;

	PhoneCallListener(PhoneStateHelper owner) {
		super();

		this.owner = owner;
	}

	/** 开始监听 */
	public void startListening(TelephonyManager manager) {
		manager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
		registered = true;
	}

	/** 停止监听 */
	public void stopListening(TelephonyManager manager) {
		manager.listen(this, PhoneStateListener.LISTEN_NONE);
		registered = false;
	}

	/** 是否正在监听 */
	public boolean isListening() {
		return registered;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// The change is marked before the switch. A state outside the three cases sends nothing
		// and leaves the flag set until the next notification.
		owner.setChanged();
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			owner.notifyObservers(false);
			break;

		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			owner.notifyObservers(true);
			break;
		}
	}
}
