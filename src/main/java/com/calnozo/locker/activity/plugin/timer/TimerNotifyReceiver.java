/*
 * Reloads TimerActivity's list from the database whenever the timer-notify action is broadcast.
 * TimerActivity calls register in onCreate and unregister in onDestroy. Each register must be
 * paired with one unregister, since unregistering a receiver that is not registered throws.
 */
package com.calnozo.locker.activity.plugin.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class TimerNotifyReceiver extends BroadcastReceiver {
    final TimerActivity activity;

    TimerNotifyReceiver(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, though the filter admits only this one.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.calnozo.locker.action.ACTION_PLUGIN_TIMER_NOTIFY".equals(action)) {
                activity.adapter.clear();
                activity.adapter.addItems(activity.database.queryAll());
            }
        }
    }

    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calnozo.locker.action.ACTION_PLUGIN_TIMER_NOTIFY");
        activity.registerReceiver(this, intentFilter);
    }

    public void unregister() {
        activity.unregisterReceiver(this);
    }
}
