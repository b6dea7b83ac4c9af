/*
 * Error callback for suggestion requests; it uses the same onError as page failures, so the
 * callback cannot tell the two apart.
 */
package com.calnozo.locker.activity.lockstyle.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SuggestionErrorListener implements Response.ErrorListener {

    final PatternListLoader loader;

    SuggestionErrorListener(PatternListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loader.handleError();
    }
}
