package com.calnozo.locker.activity.wallpaper;

import android.support.v7.widget.GridLayoutManager;

class WallpaperSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final WallpaperListFragment fragment;

    WallpaperSpanSizeLookup(WallpaperListFragment wallpaperListFragment) {
        this.fragment = wallpaperListFragment;
    }

    @Override
    public int getSpanSize(int i) {
        // On a grid of 3, adapter.getItemViewType(i) of 1 gives 1 and of 2 gives layoutManager.getSpanCount(). Any other
        // value gives -1.
        switch (this.fragment.adapter.getItemViewType(i)) {
            case 1:
                return 1;
            case 2:
                return this.fragment.layoutManager.getSpanCount();
            default:
                return -1;
        }
    }
}
