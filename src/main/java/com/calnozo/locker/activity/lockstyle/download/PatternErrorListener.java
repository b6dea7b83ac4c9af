/*
 * Volley error callback for page requests; every failure, whatever its cause, goes to the loader's
 * error path and from there to onError.
 */
package com.calnozo.locker.activity.lockstyle.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PatternErrorListener implements Response.ErrorListener {

    final PatternListLoader loader;

    PatternErrorListener(PatternListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loader.handleError();
    }
}
