/*
 * Volley error callback that turns any failed pattern-list request into a single notifyFailure on
 * its PatternLoader and ignores the error details.
 */
package com.calnozo.locker.activity.password.pattern.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PatternErrorListener implements Response.ErrorListener {

    final PatternLoader loader;

    PatternErrorListener(PatternLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loader.notifyFailure();
    }
}
