package com.calnozo.locker.activity.wallpaper;

import android.support.v7.widget.bb;

class WallpaperSpanSizeLookup extends bb {
    final WallpaperListFragment fragment;

    WallpaperSpanSizeLookup(WallpaperListFragment wallpaperListFragment) {
        this.fragment = wallpaperListFragment;
    }

    @Override
    public int a(int i) {
        // On a grid of 3, adapter.a(i) of 1 gives 1 and of 2 gives layoutManager.b(). Any other
        // value gives -1.
        switch (this.fragment.adapter.a(i)) {
            case 1:
                return 1;
            case 2:
                return this.fragment.layoutManager.b();
            default:
                return -1;
        }
    }
}
