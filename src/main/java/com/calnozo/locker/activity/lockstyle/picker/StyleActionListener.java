/*
 * Receives PickerAdapter's load-more requests and grid cell clicks by position.
 */
package com.calnozo.locker.activity.lockstyle.picker;

public interface StyleActionListener {
    void onLoadMore();
    void onItemAction(int position);
}
