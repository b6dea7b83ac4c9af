/*
 * Click handler for a row's add button: it passes the row's word to the adapter's current listener
 * and does nothing when none is set.
 */
package com.talvivia.android.browserlibrary.adapter;

import android.view.View;

class WordClickListener implements View.OnClickListener {


    final SuggestAdapter adapter;

    private String word;

    public WordClickListener(SuggestAdapter adapter, String word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onWordSelected(word);
        }
    }
}
