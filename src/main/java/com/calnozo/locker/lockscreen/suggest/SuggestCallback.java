/*
 * Success listener for the search report posted by SuggestionPanel.reportSearch; the response body
 * is not read.
 */
package com.calnozo.locker.lockscreen.suggest;

import com.android.volley.Response;

class SuggestCallback implements Response.Listener<String> {
    final SuggestionPanel owner;

    SuggestCallback(SuggestionPanel self) {
        this.owner = self;
    }

    @Override
    public void onResponse(String response) {
    }
}
