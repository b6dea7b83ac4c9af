/*
 * Volley error callback that loadWallpaperUrl attaches to its tagged POST request, holding the
 * manager that queued it.
 */
package com.calnozo.locker.lockscreen;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PostDownloadErrorListener implements Response.ErrorListener {
    final LockScreenManager owner;

    PostDownloadErrorListener(LockScreenManager manager) {
        owner = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
