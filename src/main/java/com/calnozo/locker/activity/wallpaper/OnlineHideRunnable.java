/*
 * Runnable that calls hide(false) on the online preview's animation view when run, without
 * checking whether the view is visible.
 */
package com.calnozo.locker.activity.wallpaper;

class OnlineHideRunnable implements Runnable {
    final WallpaperOnlinePreviewActivity activity;

    OnlineHideRunnable(WallpaperOnlinePreviewActivity wallpaperOnlinePreviewActivity) {
        this.activity = wallpaperOnlinePreviewActivity;
    }

    @Override
    public void run() {
        this.activity.animationView.hide(false);
    }
}
