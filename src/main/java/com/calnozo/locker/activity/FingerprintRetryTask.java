/*
 * Restarts fingerprint listening; FingerprintListener posts it 3000 ms after a failed identify.
 */
package com.calnozo.locker.activity;

class FingerprintRetryTask implements Runnable {
    final FingerprintListener listener;

    FingerprintRetryTask(FingerprintListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.dismissActivity.startFingerprint();
    }
}
