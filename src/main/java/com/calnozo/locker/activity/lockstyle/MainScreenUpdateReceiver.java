/*
 * Listens for the main-screen update broadcast while LockStyleFragment is alive. The fragment
 * registers it in onCreate and unregisters it in onDestroy, both through the fragment's activity.
 * Each matching intent passes its style URL and title extras to saveStyle.
 */
package com.calnozo.locker.activity.lockstyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class MainScreenUpdateReceiver extends BroadcastReceiver {
    final LockStyleFragment owner;

    MainScreenUpdateReceiver(LockStyleFragment owner) {
        this.owner = owner;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calnozo.locker.action.ACTION_MAINSCREEN_UPDATE");
        this.owner.activity.registerReceiver(this, filter);
    }

    public void unregister() {
        this.owner.activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again here because this receiver is registered only for that one
        // action.
        if (intent != null && "com.calnozo.locker.action.ACTION_MAINSCREEN_UPDATE".equals(intent.getAction())) {
            String style = intent.getStringExtra("EXTRA_MAINSCREEN_STYLE_URL");
            String title = intent.getStringExtra("EXTRA_MAINSCREEN_STYLE_TITLE");
            this.owner.saveStyle(style, title);
        }

    }
}
