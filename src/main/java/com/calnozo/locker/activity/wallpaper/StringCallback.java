/*
 * Volley string-response listener tied to WallpaperOnlinePreviewActivity. onResponse receives the
 * response body and changes no state.
 */
package com.calnozo.locker.activity.wallpaper;

class StringCallback implements com.android.volley.Response.Listener<String> {
    final WallpaperOnlinePreviewActivity activity;

    StringCallback(WallpaperOnlinePreviewActivity wallpaperOnlinePreviewActivity) {
        this.activity = wallpaperOnlinePreviewActivity;
    }

    @Override
    public void onResponse(String str) {
    }
}
