/*
 * Redraws the rain view and reposts itself every 100 ms; stop ends the loop by removing it.
 */
package com.calnozo.locker.screen.boost;

class InvalidateTask implements Runnable {
    final CircleRainyView view;
    InvalidateTask(CircleRainyView view) {
        this.view = view;
    }
    public void run() {
        this.view.invalidate();
        this.view.postDelayed(this, 100);
    }
}
