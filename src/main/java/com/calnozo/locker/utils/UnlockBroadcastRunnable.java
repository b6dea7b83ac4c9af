/*
 * Sends the unlock-with-package broadcast through the manager's context. postUnlockBroadcast posts
 * it 500 ms later, and the package extra always carries the constant EXTRA_ADS_URL.
 */
package com.calnozo.locker.utils;

import android.content.Intent;

class UnlockBroadcastRunnable implements Runnable {
    final WindowAdManager manager;

    UnlockBroadcastRunnable(WindowAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.calnozo.locker.action.ACTION_UNLOCK_WITH_PKG");
        intent.putExtra("EXTRA_PKGNAME", "EXTRA_ADS_URL");
        manager.context.sendBroadcast(intent);
    }
}
