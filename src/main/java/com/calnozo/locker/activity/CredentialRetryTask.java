/*
 * Runs on the dismiss activity's handler, posted 800 ms after a confirmed credential check. It
 * sends the unlock broadcast first, then opens the password setup screen.
 */
package com.calnozo.locker.activity;

class CredentialRetryTask implements Runnable {
    final GoogleCredentialCallback callback;

    CredentialRetryTask(GoogleCredentialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.receiver.activity.sendUnlockBroadcast();
        this.callback.receiver.activity.openPasswordSetup();
    }
}
