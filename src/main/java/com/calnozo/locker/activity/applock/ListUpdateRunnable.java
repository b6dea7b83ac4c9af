package com.calnozo.locker.activity.applock;

import java.util.ArrayList;

class ListUpdateRunnable implements Runnable {

    final ArrayList lockedItems;
    final ArrayList unlockedItems;
    final ApplockTabActivity activity;

    ListUpdateRunnable(ApplockTabActivity applockTabActivity_, ArrayList arrayList_locked, ArrayList arrayList_unlocked)
    {
        this.activity = applockTabActivity_;
        this.lockedItems = arrayList_locked;
        this.unlockedItems = arrayList_unlocked;
    }

    @Override
    public void run() {
        // Clears and refills the activity's existing lists instead of replacing them, so anything
        // holding those list references sees the new contents.
        this.activity.lockedApps.clear();
        this.activity.lockedApps.addAll(this.lockedItems);
        this.activity.allApps.clear();
        this.activity.allApps.addAll(this.unlockedItems);
        this.activity.lockedFragment.updateItems(this.activity.lockedApps);
        this.activity.appListFragment.updateItems(this.activity.allApps);
    }

}
