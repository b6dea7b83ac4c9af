/*
 * Volley error listener tied to the online wallpaper preview; it keeps a reference to the activity
 * and takes no action on any error.
 */
package com.calnozo.locker.activity.wallpaper;

import com.android.volley.VolleyError;

class ErrorCallback implements com.android.volley.Response.ErrorListener {
    final WallpaperOnlinePreviewActivity activity;

    ErrorCallback(WallpaperOnlinePreviewActivity wallpaperOnlinePreviewActivity) {
        this.activity = wallpaperOnlinePreviewActivity;
    }

    /**
     * A failed download report is dropped, and nothing on the activity changes.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
