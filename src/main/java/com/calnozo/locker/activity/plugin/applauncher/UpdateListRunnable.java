/*
 * Replaces the contents of the activity's chosen and full item lists with the loaded ones. It then
 * passes each list to its tab fragment through updateItems.
 */
package com.calnozo.locker.activity.plugin.applauncher;

import java.util.ArrayList;

class UpdateListRunnable implements Runnable {

    final AppLauncherTabActivity activity;
    final ArrayList selected;
    final ArrayList items;

    UpdateListRunnable(AppLauncherTabActivity activity, ArrayList selected, ArrayList items) {
        this.activity = activity;
        this.selected = selected;
        this.items = items;
    }

    @Override
    public void run() {
        activity.items.clear();
        activity.items.addAll(selected);

        activity.otherItems.clear();
        activity.otherItems.addAll(items);

        activity.itemsAdapter.updateItems(activity.items);
        // The all-apps fragment sorts otherItems in place when it receives the list.
        activity.otherItemsAdapter.updateItems(activity.otherItems);
    }
}
