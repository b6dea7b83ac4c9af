/*
 * Handles the search box's editor action. For action code 3 it picks null when the text still
 * equals the fragment's hot word. Otherwise it picks a new SearchSuggestion built from the typed
 * text and its suggest URL.
 */
package com.talvivia.android.browserlibrary.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talvivia.android.browserlibrary.model.SearchSuggestion;

class EditorActionListener implements TextView.OnEditorActionListener {

    final SearchFragment fragment;

    EditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean z = false;
        // Any other action code returns false, leaving the event unconsumed.
        if (i != 3) {
            return z;
        }
        String obj = String.valueOf(fragment.searchBox.getText());
        if (obj.equals(fragment.hotWord)) {
            fragment.selectWord(null);
        } else {
            SearchSuggestion bVar = new SearchSuggestion();
            bVar.setWord(obj);
            bVar.setUrl(fragment.getSuggestUrl(fragment.suggestSource, obj));
            fragment.selectWord(bVar);
        }
        return true;
    }

}
