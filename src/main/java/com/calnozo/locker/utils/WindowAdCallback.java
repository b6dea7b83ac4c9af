/*
 * Turns window ad view events into messages on the WindowAdManager handler, or into scheduling of
 * its check runnable.
 */
package com.calnozo.locker.utils;

import com.calnozo.locker.ui.WindowAdListener;

class WindowAdCallback implements WindowAdListener {
    final WindowAdManager manager;

    WindowAdCallback(WindowAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPrimaryClick() {
        // 393225 makes WindowAdHandler remove the view, dismiss the ad and broadcast that the
        // window closed.
        manager.sendMessage(393225);
    }

    @Override
    public void onSecondaryClick() {
    }

    @Override
    public void onAdShown() {
        // Removing first keeps only one check pending even when the ad is shown several times.
        manager.handler.removeCallbacks(manager.checkRunnable);
        manager.handler.postDelayed(manager.checkRunnable, 1000);
    }

    @Override
    public void onAdHidden() {
        manager.sendMessage(393225);
    }
}
