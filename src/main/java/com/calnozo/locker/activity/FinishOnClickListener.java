/*
 * Finishes the clean notice activity when the view is clicked.
 */
package com.calnozo.locker.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final CleanNoticeActivity activity;

    FinishOnClickListener(CleanNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
