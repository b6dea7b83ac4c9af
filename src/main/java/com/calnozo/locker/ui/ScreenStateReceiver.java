/*
 * Keeps one clock strongly and another through a weak reference. Every broadcast triggers a
 * refresh, and the custom on/off action first copies its boolean extra into enabled and clears
 * unlockSent. The refresh posts a redraw to the weak clock's handler while enabled, or unregisters
 * the receiver once that clock is collected.
 */
package com.calnozo.locker.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class ScreenStateReceiver extends BroadcastReceiver {
    final DigitalClock clock;
    private WeakReference<DigitalClock> clockRef;
    public ScreenStateReceiver(DigitalClock clock, DigitalClock other) {
        this.clock = clock;
        this.clockRef = new WeakReference<>(other);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.calnozo.locker.action.lcustome_scrren_on_off".equals(intent.getAction())) {
            // The extra uses the action string as its key and defaults to true when absent.
            this.clock.enabled = intent.getBooleanExtra("com.calnozo.locker.action.lcustome_scrren_on_off", true);
            this.clock.unlockSent = false;
        }
        refreshClock();
    }

    private void refreshClock() {
        DigitalClock other = this.clockRef.get();
        if (other == null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, so a repeat attempt is swallowed here.
                this.clock.context.unregisterReceiver(this);
                return;
            } catch (RuntimeException e) {
                return;
            }
        }
        if (this.clock.enabled) {
            other.handler.post(new ClockRefreshTask(this, other));
        }
    }
}
