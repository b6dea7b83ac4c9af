/*
 * Click listener that reads the activity's search box text, converts it with String.valueOf, and
 * passes it with the activity's suggestType to showFragment.
 */
package com.talvivia.android.browserlibrary;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SoloBrowserActivity activity;

    SearchClickListener(SoloBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showFragment(String.valueOf(activity.searchBoxView.getText()),activity.suggestType);
    }
}
