/*
 * Passes the suggestion at the clicked list position to the fragment's selectWord; an out-of-range
 * position or any other exception is swallowed.
 */
package com.talvivia.android.browserlibrary.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talvivia.android.browserlibrary.model.SearchSuggestion;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    ItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            SearchSuggestion suggestion = fragment.words.get(i);
            fragment.selectWord(suggestion);
        } catch (Exception e) {
        }
    }

}
