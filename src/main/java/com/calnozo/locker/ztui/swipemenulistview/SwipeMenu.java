/*
 * Plain holder that a SwipeMenuCreator fills and the menu view reads. getMenuItems returns the
 * live list, so changes made through it change the menu directly.
 */
package com.calnozo.locker.ztui.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they are shown from left to right.
 */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
    /**
     * Set by SwipeMenuAdapter from the wrapped adapter's getItemViewType before the creator runs;
     * it is zero until set.
     */
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        // Removes the first equal item; if the item is absent, nothing changes.
        items.remove(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return items.get(index);
    }

    /**
     * The adapter view type of the row, so a creator can give rows of different types different
     * menus.
     */
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
