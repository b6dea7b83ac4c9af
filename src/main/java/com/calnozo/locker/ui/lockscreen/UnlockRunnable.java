/*
 * Sends the unlock broadcast when run; scheduleUnlock posts it with a 400 ms delay.
 */
package com.calnozo.locker.ui.lockscreen;

class UnlockRunnable implements Runnable {
    final BaseLockLayout layout;

    UnlockRunnable(BaseLockLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.sendUnlockBroadcast();
    }
}
