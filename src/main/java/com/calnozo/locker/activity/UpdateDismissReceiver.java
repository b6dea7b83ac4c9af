/*
 * Closes the update activity when a broadcast with the app's dismiss action arrives; any other
 * action is ignored.
 */
package com.calnozo.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateDismissReceiver extends BroadcastReceiver {
    final UpdateActivity activity;

    UpdateDismissReceiver(UpdateActivity updateActivity) {
        activity = updateActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.calnozo.locker.actionaction.hide.dismissact".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
