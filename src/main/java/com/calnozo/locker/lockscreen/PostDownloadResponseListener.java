/*
 * Volley success callback paired with PostDownloadErrorListener on the POST request queued by
 * loadWallpaperUrl.
 */
package com.calnozo.locker.lockscreen;

import com.android.volley.Response;

class PostDownloadResponseListener implements Response.Listener<String> {
    final LockScreenManager owner;

    PostDownloadResponseListener(LockScreenManager manager) {
        owner = manager;
    }

    @Override
    public void onResponse(String response) {
    }
}
