/*
 * Hides the floating action menu while the list scrolls toward later rows and shows it again when
 * scrolling back. It decides by comparing the first visible position with the value kept in
 * TimerActivity.lastFirstVisible.
 */
package com.calnozo.locker.activity.plugin.timer;

import android.view.View;
import android.widget.AbsListView;

class TimerScrollListener implements AbsListView.OnScrollListener {
    final TimerActivity activity;

    TimerScrollListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleItem, int total) {
        // Example: first moving from 0 to 3 hides the menu, from 3 to 1 shows it, and an unchanged
        // position leaves it alone; an empty list is skipped.
        if (activity.listView.getChildCount() > 0) {
            boolean firstItemVisible = first > activity.lastFirstVisible;
            boolean firstItemInvisible = first < activity.lastFirstVisible;
            if (firstItemVisible) {
                activity.actionMenu.setVisibility(View.GONE);
            } else if (firstItemInvisible) {
                activity.actionMenu.setVisibility(View.VISIBLE);
            }
            activity.lastFirstVisible = first;
        }
    }
}
