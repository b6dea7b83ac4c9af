/*
 * Finishes the owning NoticeActivity when the attached view is clicked.
 */
package com.calnozo.locker.activity;

import android.view.View;

class NoticeCloseClickListener implements View.OnClickListener {
    final NoticeActivity host;

    NoticeCloseClickListener(NoticeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
