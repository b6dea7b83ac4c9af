/*
 * Handles pull-to-refresh for WallpaperListFragment by starting the list again from page 1. It
 * clears both the adapter and the manager before loading again.
 */
package com.calnozo.locker.activity.wallpaper;

import android.support.v4.widget.SwipeRefreshLayout;

import com.calnozo.locker.utils.TimeUtils;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WallpaperListFragment fragment;

    RefreshListener(WallpaperListFragment wallpaperListFragment) {
        this.fragment = wallpaperListFragment;
    }

    @Override
    public void onRefresh() {
        // With no network, or with a load already running, the spinner is dismissed and no request
        // starts.
        if (!TimeUtils.isNetworkAvailable(this.fragment.activity)) {
            this.fragment.hideLoading();
        } else if (this.fragment.loading) {
            this.fragment.hideLoading();
        } else {
            this.fragment.page = 1;
            // If either adapter or manager is null, page is still reset to 1, but nothing is
            // cleared or loaded.
            if (this.fragment.adapter != null && this.fragment.manager != null) {
                this.fragment.adapter.setLoadFinished(false);
                this.fragment.adapter.clear();
                this.fragment.manager.clear();
                this.fragment.loadWallpapers();
            }
        }
    }
}
