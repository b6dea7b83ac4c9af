/*
 * Wraps the host's showPermissionDialog in a Runnable so it can be scheduled.
 */
package com.calnozo.locker.activity;

class ShowPermissionDialogRunnable implements Runnable {
    final MainActivity host;

    ShowPermissionDialogRunnable(MainActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.showPermissionDialog();
    }
}
