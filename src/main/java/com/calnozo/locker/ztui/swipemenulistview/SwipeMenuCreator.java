/*
 * Callback that SwipeMenuAdapter calls once it has set the menu's view type.
 */
package com.calnozo.locker.ztui.swipemenulistview;

/**
 * Fills the swipe menu of a row. It is called once for each row view that the list creates.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
