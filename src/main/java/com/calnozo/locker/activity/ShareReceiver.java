/*
 * Opens the host's share panel when the share action is broadcast. register subscribes on the
 * application context and returns this receiver for chaining. That registration is not tied to the
 * activity's lifecycle, so unregister must be called to stop delivery.
 */
package com.calnozo.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ShareReceiver extends BroadcastReceiver {
    final MainActivity host;

    ShareReceiver(MainActivity host) {
        this.host = host;
    }

    public ShareReceiver register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calnozo.locker.action.ACTION_SHARE");
        host.getApplication().registerReceiver(this, filter);

        return this;
    }

    public void unregister() {
        host.getApplication().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Rejects null intents and any action other than the share action.
        if (intent == null || !"com.calnozo.locker.action.ACTION_SHARE".equals(intent.getAction()))
            return;

        host.showSharePanel();
    }
}
