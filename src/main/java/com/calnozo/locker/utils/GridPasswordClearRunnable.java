/*
 * Receives the SpassFingerprint identify callbacks and writes only the finished status to the
 * debug log, leaving ready and started empty.
 */
package com.calnozo.locker.utils;

import android.util.Log;

import com.samsung.android.sdk.pass.SpassFingerprint;

/**
 * Identify listener for FingerprintUtils.startFingerprintIdentify. The SDK's own dialog shows the
 * outcome, so the listener only logs it.
 */
class GridPasswordClearRunnable implements SpassFingerprint.IdentifyListener {

    private static final String TAG = GridPasswordClearRunnable.class.getSimpleName();

    @Override
    public void onFinished(int eventStatus) {
        // eventStatus goes into the log as its raw number, without being translated.
        Log.d(TAG, "identify finished: " + eventStatus);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onStarted() {
    }
}
