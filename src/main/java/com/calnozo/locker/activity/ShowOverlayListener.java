/*
 * Listener for the opening set in BaseActivity.loadWallpaper. At start it sets state to 2,
 * matching STATE_PREVIEW, shows the overlay at zero alpha so it can fade in, and shows the preview
 * fully opaque for its zoom. At the end it hides the preview.
 */
package com.calnozo.locker.activity;

import android.animation.Animator;
import android.view.View;

class ShowOverlayListener implements Animator.AnimatorListener {
    final BaseActivity host;

    ShowOverlayListener(BaseActivity host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        host.state = 2;
        host.overlayView.setVisibility(View.VISIBLE);
        host.overlayView.setAlpha(0f);
        host.previewImage.setVisibility(View.VISIBLE);
        host.previewImage.setAlpha(1f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.previewImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
