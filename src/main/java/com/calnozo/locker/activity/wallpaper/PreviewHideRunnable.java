/*
 * Runnable that calls hide(false) on the local preview's animation view each time it runs,
 * whatever its state.
 */
package com.calnozo.locker.activity.wallpaper;

class PreviewHideRunnable implements Runnable {
    final WallpaperLocalPreviewActivity activity;

    PreviewHideRunnable(WallpaperLocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.animationView.hide(false);
    }
}
