package com.calnozo.locker.activity.wallpaper;

class StringCallback implements com.a.a.z<String> {
    final WallpaperOnlinePreviewActivity activity;

    StringCallback(WallpaperOnlinePreviewActivity wallpaperOnlinePreviewActivity) {
        this.activity = wallpaperOnlinePreviewActivity;
    }

    /**
     * The received string is discarded, and nothing on the activity changes.
     */
    @Override
    public void a(String str) {
    }
}
