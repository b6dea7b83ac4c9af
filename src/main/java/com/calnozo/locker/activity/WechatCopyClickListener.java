/*
 * Copies the feedback id string resource to the system clipboard as plain text with no label, then
 * confirms with a toast. The activity supplies both strings and the clipboard service.
 */
package com.calnozo.locker.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.v7.appcompat.R;
import android.view.View;

import com.calnozo.locker.utils.ToastUtils;

class WechatCopyClickListener implements View.OnClickListener {
    final WechatFeedbackActivity activity;

    WechatCopyClickListener(WechatFeedbackActivity wechatFeedbackActivity) {
        activity = wechatFeedbackActivity;
    }

    @Override
    public void onClick(View view) {
        ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, activity.getString(R.string.feedback_wechat_id)));
        ToastUtils.showToast(activity, activity.getString(R.string.toast_wechat_id_copied));
    }
}
