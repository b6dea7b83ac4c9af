/*
 * Click listener that, for any clicked view, calls refreshActionBar on the SoloBrowserActivity
 * given at construction.
 */
package com.talvivia.android.browserlibrary;

import android.view.View;

class ActivityActionClickListener implements View.OnClickListener {
    final SoloBrowserActivity activity;

    ActivityActionClickListener(SoloBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshActionBar();
    }
};
