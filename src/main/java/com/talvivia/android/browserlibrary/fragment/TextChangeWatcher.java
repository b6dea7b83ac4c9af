/*
 * Reacts to each finished edit of the search box. The trimmed text decides between clearing the
 * suggestions and starting a fresh lookup, and any exception is swallowed.
 */
package com.talvivia.android.browserlibrary.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class TextChangeWatcher implements TextWatcher {
    final SearchFragment fragment;

    TextChangeWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            String obj = String.valueOf(editable).trim();
            // Whitespace counts as empty: "  " trims to "", so the pending lookup is cancelled and
            // the list cleared without touching the box text.
            if (TextUtils.isEmpty(obj) || obj.length() == 0) {
                fragment.cancelSuggestTask();
                fragment.clearSearch(false);
                return;
            }
            // The earlier task is cancelled before a new one starts, so a slower old result does
            // not replace the newer one.
            fragment.cancelSuggestTask();
            fragment.clearButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(obj)) {
                fragment.requestSuggestions(obj);
            }
        } catch (Exception e) {
        }
    }

}
