/*
 * Wraps a call to the host's clearPendingState in a Runnable so it can be scheduled.
 */
package com.calnozo.locker.activity;

class ClearPendingStateRunnable implements Runnable {
    final MainActivity host;

    ClearPendingStateRunnable(MainActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.clearPendingState();
    }
}
