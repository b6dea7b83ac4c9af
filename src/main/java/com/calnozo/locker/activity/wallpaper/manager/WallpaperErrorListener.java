/*
 * Volley error callback for one list request; any network or server error goes to the manager,
 * which calls onError only if a listener is set.
 */
package com.calnozo.locker.activity.wallpaper.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Holds the manager it reports to; one instance is created per request.
 */
class WallpaperErrorListener implements Response.ErrorListener {

    final WallpaperListManager manager;

    WallpaperErrorListener(WallpaperListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.handleError();
    }
}
