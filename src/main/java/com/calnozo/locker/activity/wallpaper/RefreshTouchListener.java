package com.calnozo.locker.activity.wallpaper;

import android.view.MotionEvent;
import android.view.View;

class RefreshTouchListener implements View.OnTouchListener {
    final WallpaperListFragment fragment;

    RefreshTouchListener(WallpaperListFragment wallpaperListFragment) {
        this.fragment = wallpaperListFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touches are consumed whenever swipeRefresh.isRefreshing() is true, the same check hideLoading makes
        // before setRefreshing(false).
        return this.fragment.swipeRefresh.isRefreshing();
    }
}
