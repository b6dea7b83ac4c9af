package com.calnozo.locker.activity;

import android.view.View;

import com.calnozo.locker.utils.AppUtils;

/**
 * Launches the app with this package name. Behaviour when it is not installed depends on
 * AppUtils.launchApp.
 */
class LineClickListener implements View.OnClickListener {
    final LineFeedbackActivity feedbackActivity;

    LineClickListener(LineFeedbackActivity activity) {
        this.feedbackActivity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.launchApp(this.feedbackActivity, "jp.naver.line.android");
    }
}
