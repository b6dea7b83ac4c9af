/*
 * Runnable that calls refreshAd on the held WindowAdManager every time it runs.
 */
package com.calnozo.locker.utils;

class AdCheckRunnable implements Runnable {
    final WindowAdManager manager;

    AdCheckRunnable(WindowAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.refreshAd();
    }
}
