/*
 * Callback interface of WallpaperListManager; a page with no usable entries arrives as onEmpty,
 * never as an empty list.
 */
package com.calnozo.locker.activity.wallpaper.manager;

import java.util.List;

/**
 * Results of one WallpaperListManager page request. Exactly one method is called per request.
 */
public interface WallpaperFetchListener {
    void onWallpapersLoaded(List<WallPaper> wallpapers);

    void onError();

    void onEmpty();
}
