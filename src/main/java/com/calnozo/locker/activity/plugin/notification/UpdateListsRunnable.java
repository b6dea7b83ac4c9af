/*
 * Copies freshly built lists into the activity's items and otherItems and tells each fragment to
 * show them.
 */
package com.calnozo.locker.activity.plugin.notification;

import java.util.ArrayList;

class UpdateListsRunnable implements Runnable {
    final NotificationTabActivity activity;
    final ArrayList items;
    final ArrayList apps;

    UpdateListsRunnable(NotificationTabActivity activity, ArrayList items, ArrayList apps) {
        this.activity = activity;
        this.items = items;
        this.apps = apps;
    }

    @Override
    public void run() {
        // The activity's list objects are refilled in place rather than replaced, so anything else
        // holding those references sees the new contents.
        activity.items.clear();
        activity.items.addAll(items);

        activity.otherItems.clear();
        activity.otherItems.addAll(apps);

        activity.itemsAdapter.updateItems(activity.items);
        activity.otherItemsAdapter.updateItems(activity.otherItems);
    }
}
