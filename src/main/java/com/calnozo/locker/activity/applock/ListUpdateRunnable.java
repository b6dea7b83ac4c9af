/*
 * Replaces the tab activity's locked and unlocked lists with the contents gathered elsewhere and
 * pushes both lists to their adapters.
 */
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
        // Cleared and refilled in place rather than replaced, so anything holding these list
        // objects sees the new contents.
        this.activity.items.clear();
        this.activity.items.addAll(this.lockedItems);
        this.activity.otherItems.clear();
        this.activity.otherItems.addAll(this.unlockedItems);
        // The adapters are updated only after both lists are refilled.
        this.activity.itemsAdapter.updateItems(this.activity.items);
        this.activity.otherItemsAdapter.updateItems(this.activity.otherItems);
    }

}
