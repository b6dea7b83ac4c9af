/*
 * Runnable posted by unlockAfter; it calls unlock on the manager when it runs.
 */
package com.calnozo.locker.lockscreen;

class UnlockTask implements Runnable {
    final LockScreenManager owner;

    UnlockTask(LockScreenManager manager) {
        owner = manager;
    }

    public void run() {
        owner.unlock();
    }
}
