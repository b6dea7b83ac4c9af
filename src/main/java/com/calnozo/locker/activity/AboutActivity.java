/*
 * Shows the about screen: a version label, a toolbar that darkens with scrolling, and a floating
 * button that opens a share dialog. initViews caches the views and computes scrollRange once, then
 * registers this activity as the scroll listener, so onScrollChanged can read both on every scroll
 * event. Tapping the button inflates the share layout into an AlertDialog held in dialog, and both
 * onFinished and onDestroy close it.
 */
package com.calnozo.locker.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.calnozo.locker.R;
import com.calnozo.locker.utils.DeviceInfo;
import com.calnozo.locker.ui.FinishCallback;
import com.calnozo.locker.ui.LinearLayoutShare;
import com.calnozo.locker.ui.ObservableScrollView;
import com.calnozo.locker.ui.ScrollTouchListener;

public class AboutActivity extends BaseActivity implements View.OnClickListener, ScrollTouchListener, FinishCallback {

  private ObservableScrollView scrollView;

  private LinearLayout headerLayout;
  private FloatingActionButton floatingButton;
  private Toolbar toolbar;
  private LayoutInflater inflater;
  private Dialog dialog;

  /**
   * Scroll distance over which the toolbar fades in: the header height minus the toolbar height,
   * both read from dimension resources.
   */
  private float scrollRange;
  private boolean backgroundsSet = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    inflater = LayoutInflater.from(this);
    initViews();
  }

  private void initViews() {

    TextView tvAppVersion = (TextView) findViewById(R.id.tv_about_version);
    String versionName = DeviceInfo.getVersionName(this);
    // Without a version name the label keeps its layout text rather than showing a bare "V".
    if (!TextUtils.isEmpty(versionName)) {
      tvAppVersion.setText("V" + versionName);
    }

    scrollView = (ObservableScrollView) findViewById(R.id.scroll_about);
    headerLayout = (LinearLayout) findViewById(R.id.header);
    floatingButton = (FloatingActionButton) findViewById(R.id.fab);

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    float toolbarHeight = getResources().getDimension(R.dimen.about_toolbar_height);
    scrollRange = getResources().getDimension(R.dimen.height_header) - toolbarHeight;

    scrollView.setScrollViewListener(this);
    floatingButton.setOnClickListener(this);

    if (backgroundsSet) {
      findViewById(R.id.about_icons_1).setBackgroundResource(R.drawable.selector_about_icon_1);
      findViewById(R.id.about_icons_1).setBackgroundResource(R.drawable.selector_about_icon_2);
      findViewById(R.id.about_icons_1).setBackgroundResource(R.drawable.selector_about_icon_3);
      findViewById(R.id.about_icons_1).setBackgroundResource(R.drawable.selector_about_icon_4);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.fab:
        showShareDialog();
        break;
    }
  }

  private void showShareDialog() {
    LinearLayoutShare container = (LinearLayoutShare) inflater.inflate(
        R.layout.layout_popup_share, null);
    container.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
    // The layout gets this activity as its dismiss listener; onFinished is the callback that
    // closes the dialog.
    container.setNotifyDismissDialogListener(this);
    dialog = new AlertDialog.Builder(this).setView(container).create();
    // Must come before show(), since a window feature cannot be requested once the dialog's
    // content is set.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.show();
  }

  @Override public void onFinished() {
    if (dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Dismissing here keeps the dialog window from outliving the activity.
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
  }

  @Override
  public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
    int top = -y;
    // scale falls from 1 at y = 0 to 0 at y = scrollRange and stays 0 beyond that; ratio is its
    // complement, clamped at 0 when y is negative. With scrollRange 200 and y = 50, scale is 0.75
    // and ratio is 0.25.
    float scale = Math.max((scrollRange + top) / scrollRange, 0);
    float ratio = 1 - scale;
    ratio = ratio >= 0 ? ratio : 0;

    if (toolbar != null) {
      // Alpha is 255 * ratio truncated, so it is 63 at ratio 0.25 and reaches 255 once y is at
      // least scrollRange.
      toolbar.setBackgroundColor(Color.argb((int) (255 * ratio), 47, 65, 98));
    }

    if (floatingButton != null) {
      float fabScale = 1 - ratio;
      float translationY = top;
      floatingButton.setTranslationY(translationY);
      // The button shrinks as the toolbar darkens and is hidden once its scale is at most one
      // half, that is from y = scrollRange / 2. The isShown checks keep visibility from being set
      // again on every scroll event.
      if (fabScale <= 0.5f) {
        if (floatingButton.isShown()) {
          floatingButton.setVisibility(View.GONE);
        }
      } else {
        if (!floatingButton.isShown()) {
          floatingButton.setVisibility(View.VISIBLE);
        }
        floatingButton.setScaleX(fabScale);
        floatingButton.setScaleY(fabScale);
      }
    }

    if (headerLayout != null) {
      // Integer division halves the offset, so the header moves at half the scroll speed; y = 101
      // gives 50.
      headerLayout.setTranslationY(-top / 2);
    }
  }

  @Override public void onScrollViewTouch(MotionEvent ev) {
  }
}
