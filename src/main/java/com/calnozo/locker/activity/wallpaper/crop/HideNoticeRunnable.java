/*
 * Delayed task with the same effect as a tap: it hides the crop notice and stores SHOW_CROP_NOTICE
 * as false.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.view.View;

class HideNoticeRunnable implements Runnable {
    final CropImageActivity activity;

    HideNoticeRunnable(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.noticeLayout.setVisibility(View.GONE);
        activity.prefs.putBoolean("SHOW_CROP_NOTICE", false);
    }
}
