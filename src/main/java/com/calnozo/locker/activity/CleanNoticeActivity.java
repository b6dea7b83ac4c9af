/*
 * Shows a titleless notice in which one section is made visible, chosen by the EXTRA_CLEAN string
 * in the launching intent; the back text finishes the activity through its own listener class.
 */
package com.calnozo.locker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calnozo.locker.R;

public class CleanNoticeActivity extends Activity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before setContentView, since a window feature cannot be requested once content is
    // added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.layout_dialog_clean);

    findViewById(R.id.tv_back).setOnClickListener(new FinishOnClickListener(this));

    try {
      String cleanTag = getIntent().getStringExtra("EXTRA_CLEAN");
      // A missing or unknown tag leaves every section at its layout visibility, and any exception
      // here is swallowed.
      if ("EXTRA_CM_CLEAN".equals(cleanTag)) {
        findViewById(R.id.layout_clean_cm).setVisibility(View.VISIBLE);
      } else if ("EXTRA_OM_CLEAN".equals(cleanTag)) {
        findViewById(R.id.layout_clean_om).setVisibility(View.VISIBLE);
      } else if ("EXTRA_QIHU_CLEAN".equals(cleanTag)) {
        findViewById(R.id.layout_clean_qihoo).setVisibility(View.VISIBLE);
      } else if ("EXTRA_OPDA_CLEAN".equals(cleanTag)) {
        findViewById(R.id.layout_clean_opda).setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
    }
  }
}
