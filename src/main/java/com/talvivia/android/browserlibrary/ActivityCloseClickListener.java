/*
 * Click listener that calls finish on the SoloBrowserActivity given at construction, whichever
 * view was clicked, just as ActivityFinishClickListener does.
 */
package com.talvivia.android.browserlibrary;

import android.view.View;

class ActivityCloseClickListener implements View.OnClickListener {
    final SoloBrowserActivity activity;

    ActivityCloseClickListener(SoloBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
};
