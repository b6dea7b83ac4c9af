/*
 * WallpaperShareTask posts this to the main handler, so the activity's hideLoading runs on the UI
 * thread once the image is saved.
 */
package com.calnozo.locker.activity.wallpaper;

class ShareDoneRunnable implements Runnable {
    final WallpaperShareTask task;

    ShareDoneRunnable(WallpaperShareTask wallpaperShareTask) {
        this.task = wallpaperShareTask;
    }

    @Override
    public void run() {
        this.task.activity.hideLoading();
    }
}
