/*
 * Volley success callback for one list request; the raw response body goes to the manager's
 * parseResponse on Volley's delivery thread.
 */
package com.calnozo.locker.activity.wallpaper.manager;

import com.android.volley.Response;

class WallpaperSuccessListener implements Response.Listener<String> {

    final WallpaperListManager manager;

    WallpaperSuccessListener(WallpaperListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        manager.parseResponse(response);
    }
}
