package com.calnozo.locker.activity.plugin.notification;

import java.util.ArrayList;

import com.calnozo.locker.activity.plugin.notification.model.NotificationItem;

/**
 * LoadAppsTask calls both methods on the main thread, with onLoadStarted always called first.
 */
public interface AppListCallback {
    void onAppsLoaded(ArrayList<NotificationItem> items);

    void onLoadStarted();
}
