/*
 * Handles a click on the feedback screen by putting the feedback email address on the clipboard as
 * plain text with a null label, then showing a toast; both string ids come from the imported
 * appcompat R class.
 */
package com.calnozo.locker.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.v7.appcompat.R;
import android.view.View;

class CopyClickListener implements View.OnClickListener {
    final LineFeedbackActivity feedbackActivity;

    CopyClickListener(LineFeedbackActivity activity) {
        this.feedbackActivity = activity;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager cm = (ClipboardManager)this.feedbackActivity.getSystemService("clipboard");
        cm.setPrimaryClip(ClipData.newPlainText((CharSequence)null, this.feedbackActivity.getString(R.string.feedback_email_address)));
        com.calnozo.locker.utils.ToastUtils.showToast(this.feedbackActivity, this.feedbackActivity.getString(R.string.toast_line_id_copied));
    }
}
