/*
 * Error listener for the search report request; onErrorResponse does nothing, so a failed report
 * has no visible effect.
 */
package com.calnozo.locker.lockscreen.suggest;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SuggestErrorListener implements Response.ErrorListener {
    final SuggestionPanel owner;

    SuggestErrorListener(SuggestionPanel self) {
        this.owner = self;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
