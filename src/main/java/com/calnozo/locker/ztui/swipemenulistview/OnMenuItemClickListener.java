/*
 * Called from SwipeMenuAdapter.onItemClick; returning true leaves the open menu as it is.
 */
package com.calnozo.locker.ztui.swipemenulistview;

/**
 * Called when a swipe menu item is tapped. position is the row's adapter position and index the
 * item's place in the menu. Returning false closes the menu.
 */
public interface OnMenuItemClickListener {
    boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}
