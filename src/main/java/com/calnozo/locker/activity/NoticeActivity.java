package com.calnozo.locker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calnozo.locker.R;

/**
 * Shown over a system settings screen, it tells the user which switch to turn on there. The text
 * is chosen by EXTRA_NOTICE_KEY; any other key, or none, keeps the layout's text. A touch anywhere
 * or the close button closes it.
 */
public class NoticeActivity extends Activity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This must run before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.activity_notice);

    findViewById(R.id.notice_root).setOnTouchListener(new NoticeTouchListener(this));
    findViewById(R.id.notice_close).setOnClickListener(new NoticeCloseClickListener(this));

    TextView noticeText = (TextView) findViewById(R.id.notice_text);
    String noticeKey = getIntent().getStringExtra("EXTRA_NOTICE_KEY");
    if ("SKIP_SCREEN_LOCK".equals(noticeKey)) {
      noticeText.setText(R.string.notice_skip_screen_lock);
    } else if ("AUTO_START".equals(noticeKey)) {
      noticeText.setText(R.string.notice_auto_start);
    } else if ("SHOW_POPUP_WINDOWS".equals(noticeKey) || "V6V7_SHOW_POPUP_WINDOWS".equals(noticeKey)) {
      noticeText.setText(R.string.notice_popup_windows);
    }
  }
}
