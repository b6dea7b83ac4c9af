/*
 * Wraps the host's showSpinnerDialog in a Runnable so it can be scheduled.
 */
package com.calnozo.locker.activity;

class ShowSpinnerDialogRunnable implements Runnable {
    final MainActivity host;

    ShowSpinnerDialogRunnable(MainActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.showSpinnerDialog();
    }
}
