/*
 * Volley success callback for page requests; it passes the raw response body to the loader's
 * parser through the static bridge.
 */
package com.calnozo.locker.activity.lockstyle.download;

import com.android.volley.Response;

class PatternSuccessListener implements Response.Listener<String> {

    final PatternListLoader loader;

    PatternSuccessListener(PatternListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(String response) {
        PatternListLoader.handleResponse(loader, response);
    }
}
