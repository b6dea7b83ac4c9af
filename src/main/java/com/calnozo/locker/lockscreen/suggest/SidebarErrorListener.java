/*
 * Volley error listener for sidebar requests: any failure is reported to FeedManager as code 404
 * with no cards, leaving the stored cards as they were.
 */
package com.calnozo.locker.lockscreen.suggest;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SidebarErrorListener implements Response.ErrorListener {
    final FeedManager feedManager;

    SidebarErrorListener(FeedManager feedManager) {
        this.feedManager = feedManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        feedManager.deliverSidebar(404, null);
    }
}
