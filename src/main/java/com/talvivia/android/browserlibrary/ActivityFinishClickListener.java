/*
 * Click listener that ignores which view was clicked and calls finish on the SoloBrowserActivity
 * passed to its constructor.
 */
package com.talvivia.android.browserlibrary;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {
    final SoloBrowserActivity activity;

    ActivityFinishClickListener(SoloBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
};
