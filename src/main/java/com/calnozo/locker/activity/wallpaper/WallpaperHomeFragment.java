/*
 * Builds the first page of the wallpapers tab as a plain WallpaperListFragment subclass, adding no
 * behavior of its own.
 */
package com.calnozo.locker.activity.wallpaper;

import android.os.Bundle;

/**
 * First page of the wallpapers tab: the newest wallpapers of every category. It is a category
 * list without a category, so the manager asks for all of them.
 */
public class WallpaperHomeFragment extends WallpaperListFragment {

    public static WallpaperHomeFragment newInstance() {
        WallpaperHomeFragment fragment = new WallpaperHomeFragment();
        // Empty but present: the list keeps its state in the arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
