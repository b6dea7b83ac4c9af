/*
 * Puts a word chosen with a row's add button into the search box and moves the cursor to its end.
 * That edit fires TextChangeWatcher, which starts a lookup; empty words are ignored.
 */
package com.talvivia.android.browserlibrary.fragment;

import android.text.TextUtils;

import com.talvivia.android.browserlibrary.adapter.WordSelectListener;

class WordSelectedCallback implements WordSelectListener {

    final SearchFragment fragment;

    WordSelectedCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWordSelected(String str) {
        if (!TextUtils.isEmpty(str)) {
            fragment.searchBox.setText(str);
            fragment.searchBox.setSelection(str.length());
        }
    }

}
