/*
 * Cancels entries from LockNotificationListener's static activeNotifications list when the
 * ACTION_CANCLE_APP_MESSAGE broadcast arrives. On API 21 and later it matches by notification key
 * and cancels by key. On API 18 to 20 it matches package name and EXTRA_ID and cancels by package,
 * tag and id. Below API 18 nothing is cancelled.
 */
package com.calnozo.locker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

class NotificationCancelReceiver extends BroadcastReceiver {
    final LockNotificationListener service;

    NotificationCancelReceiver(LockNotificationListener param) {
        super();
        service = param;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action is ignored, which also keeps the equals call below from
        // failing on null.
        if (intent == null || intent.getAction() == null) return;
        if (intent.getAction().equals(
                "com.calnozo.locker.action.ACTION_CANCLE_APP_MESSAGE")) {
            if (null != LockNotificationListener.activeNotifications) {
                for (final StatusBarNotification item : LockNotificationListener.activeNotifications) {
                    // API 21 or later
                    if (Build.VERSION.SDK_INT >= 21) {
                        String key = intent.getStringExtra("EXTRA_KEY");
                        if (null != item && !TextUtils.isEmpty(key)) {
                            String itemKey = item.getKey();
                            if (!TextUtils.isEmpty(itemKey)
                                    && key.endsWith(itemKey)) {
                                service.cancelNotification(item.getKey());
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= 18) {
                        String pkgName = intent.getStringExtra("EXTRA_PKGNAME");
                        // The default of -1 makes a missing EXTRA_ID match no notification.
                        int id = intent.getIntExtra("EXTRA_ID", -1);
                        if (null != item && !TextUtils.isEmpty(pkgName)) {
                            String itemPkgName = item.getPackageName();
                            if (!TextUtils.isEmpty(itemPkgName)) {
                                if (pkgName.equals(itemPkgName) && id != -1 && id == item.getId()) {
                                    service.cancelNotification(
                                            item.getPackageName(), item.getTag(), item.getId());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
