/*
 * Keeps WallpaperLocalPreviewActivity in step with its ViewPager. A selected page becomes
 * currentPosition and refreshes the buttons, and any scroll sets pageIndex to 2, which cancels a
 * pending tap in PreviewTouchListener. Idle reschedules the hide.
 */
package com.calnozo.locker.activity.wallpaper;

import android.support.v4.view.ViewPager;

class PreviewPageListener implements ViewPager.OnPageChangeListener {
    final WallpaperLocalPreviewActivity activity;

    PreviewPageListener(WallpaperLocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i) {
        this.activity.currentPosition = i;
        this.activity.updateButtons(i);
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        this.activity.pageIndex = 2;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // 0 is the idle state. Dropping any queued message 2 before sending it again keeps one
        // hide, 3000 ms after the last swipe ends.
        if (i == 0) {
            this.activity.handler.removeMessages(2);
            this.activity.handler.sendEmptyMessageDelayed(2, 3000);
        }
    }
}
