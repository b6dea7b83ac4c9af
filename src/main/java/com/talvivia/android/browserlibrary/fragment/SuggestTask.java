/*
 * Runs one suggestion lookup off the main thread. The background step builds the URL with
 * getSearchUrl and fetches it through SuggestEngine. The result step hands the text to the
 * fragment to parse, then hides the list when no words remain.
 */
package com.talvivia.android.browserlibrary.fragment;

import android.os.AsyncTask;

import com.talvivia.android.browserlibrary.util.SuggestEngine;

class SuggestTask extends AsyncTask {
    final SearchFragment fragment;

    SuggestTask(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return querySuggestions((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        applySuggestions((String) o);
    }

    protected String querySuggestions(String... strings) {
        String searchUrl = fragment.getSearchUrl(fragment.suggestSource, strings[0]);
        String str = null;
        try {
            // A failed fetch prints its trace and returns null to the result step.
            return SuggestEngine.fetchSuggestions(searchUrl, fragment.suggestSource);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    protected void applySuggestions(String str) {
        super.onPostExecute(str);
        fragment.parseSuggestions(str);
        fragment.hideSuggestionsIfEmpty();
    }

}
