/*
 * Success callback for suggestion requests; the body goes through the same parser, so suggestions
 * arrive through onPatternsLoaded like any page.
 */
package com.calnozo.locker.activity.lockstyle.download;

import com.android.volley.Response;

class SuggestionSuccessListener implements Response.Listener<String> {

    final PatternListLoader loader;

    SuggestionSuccessListener(PatternListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(String response) {
        PatternListLoader.handleResponse(loader, response);
    }
}
