/*
 * Tap handler for the crop notice that hides it and stores SHOW_CROP_NOTICE as false, so later
 * launches of CropImageActivity skip the notice.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.view.View;

class HideNoticeClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    HideNoticeClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.noticeLayout.setVisibility(View.GONE);
        activity.prefs.putBoolean("SHOW_CROP_NOTICE", false);
    }
}
