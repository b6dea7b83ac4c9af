/*
 * Feedback screen with a copy button and an open button; each is wired to its own listener, and
 * both listeners receive this activity.
 */
package com.calnozo.locker.activity;

import android.os.Bundle;

import com.calnozo.locker.R;

public class WechatFeedbackActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback_wechat);
        findViewById(R.id.wechat_id_copy_btn).setOnClickListener(new WechatCopyClickListener(this));
        findViewById(R.id.wechat_open_button).setOnClickListener(new WechatOpenClickListener(this));
    }
}
