/*
 * A Runnable that opens NotificationTabActivity from the given ShowNotificationActivity and then
 * finishes that activity, so the picker does not stay on the back stack. The picker posts it with
 * a 150 ms delay after saving.
 */
package com.calnozo.locker.activity.notification;

import android.content.Intent;

import com.calnozo.locker.activity.plugin.notification.NotificationTabActivity;

class LaunchTabRunnable implements Runnable {
    final ShowNotificationActivity activity;
    LaunchTabRunnable(ShowNotificationActivity showNotificationActivity) {
        activity = showNotificationActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, NotificationTabActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
