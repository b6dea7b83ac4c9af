/*
 * Toggles the local preview's animation view on a tap. ACTION_DOWN sets pageIndex to 1, and
 * ACTION_UP acts only if pageIndex is still 1, which a swipe prevents through PreviewPageListener.
 * Returning false lets the ViewPager keep getting the events.
 */
package com.calnozo.locker.activity.wallpaper;

import android.view.MotionEvent;
import android.view.View;

import com.calnozo.locker.activity.wallpaper.view.WallPaperAnimationView;

class PreviewTouchListener implements View.OnTouchListener {
    final WallpaperLocalPreviewActivity activity;

    PreviewTouchListener(WallpaperLocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // ACTION_DOWN marks a possible tap. PreviewPageListener sets pageIndex to 2 in a(int,
            // float, int), so a later ACTION_UP does not toggle.
            case 0:
                this.activity.pageIndex = 1;
                break;
            case 1:
                if (this.activity.pageIndex == 1) {
                    // The static WallPaperAnimationView.visible flag picks between hide(false) and
                    // show(true).
                    if (WallPaperAnimationView.visible) {
                        this.activity.animationView.hide(false);
                        break;
                    }
                    this.activity.animationView.show(true);
                    break;
                }
                break;
        }
        return false;
    }
}
