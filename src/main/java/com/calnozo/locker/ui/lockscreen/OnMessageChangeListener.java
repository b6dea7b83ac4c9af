/*
 * Callbacks for the notice list: the visible height, and the item count and height after items are
 * added or removed.
 */
package com.calnozo.locker.ui.lockscreen;

public interface OnMessageChangeListener {

    public abstract void onHeightChanged(int i);

    public abstract void onMessagesAdded(int i, int j);

    public abstract void onMessagesRemoved(int i, int j);
}
