/*
 * Launches another installed app by its fixed package name through AppUtils when the attached view
 * is tapped.
 */
package com.calnozo.locker.activity;

import android.view.View;

import com.calnozo.locker.utils.AppUtils;

class WechatOpenClickListener implements View.OnClickListener {
    final WechatFeedbackActivity activity;

    WechatOpenClickListener(WechatFeedbackActivity wechatFeedbackActivity) {
        activity = wechatFeedbackActivity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.launchApp(activity, "com.tencent.mm");
    }
}
