package com.calnozo.locker.ztui.swipemenulistview;

/**
 * recyClerViewListViewSwipe item click listener.
 * 
 */
public interface OnSwipeItemClickListener {
    /**
     * Callback method to be invoked when an item in this SwipeMenuItemView has
     * been clicked.
     * 
     * @param view
     *            The SwipeMenuView view whose 'position' is the
     *            position in the adapter being clicked.
     * @param menu
     *            The menu associated with this item.
     * @param index
     *            The index of the item.
     */
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
