/*
 * RecyclerView scroll listener that hides or shows the activity's floating add menu based on the
 * direction of each scroll step.
 */
package com.calnozo.locker.activity.wallpaper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Hides the add menu while the grid scrolls down and shows it again when it scrolls up.
 */
class ScrollListener extends RecyclerView.OnScrollListener {
    final WallpaperLocalActivity activity;

    ScrollListener(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A positive dy is a scroll toward later items. The menu is collapsed before hiding so it
        // is not shown open when it returns. A dy of 0 changes nothing.
        if (dy > 0) {
            activity.fabMenu.collapse();
            activity.fabMenu.setVisibility(View.GONE);
        } else if (dy < 0) {
            activity.fabMenu.setVisibility(View.VISIBLE);
        }
    }
}
