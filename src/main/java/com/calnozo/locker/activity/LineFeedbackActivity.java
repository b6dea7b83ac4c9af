/*
 * Shows the LINE feedback screen and gives the copy button and the image row their own listener
 * classes, each built with this activity; the activity's own onClick does nothing for any id.
 */
package com.calnozo.locker.activity;

import android.os.Bundle;
import android.view.View;

import com.calnozo.locker.R;

public class LineFeedbackActivity extends BaseActivity implements View.OnClickListener {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback_line);

    findViewById(R.id.btn_copy_line).setOnClickListener(new CopyClickListener(this));
    findViewById(R.id.ll_view_image).setOnClickListener(new LineClickListener(this));
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      default:
        break;
    }
  }
}
