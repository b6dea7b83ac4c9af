/*
 * Listener for the closing set in BaseActivity.hideWallpaperPreview. At start it sets state back
 * to 1, matching STATE_NORMAL, and shows the preview fully transparent so its fade-in begins at
 * zero. At the end it hides both the overlay and the preview.
 */
package com.calnozo.locker.activity;

import android.animation.Animator;
import android.view.View;

class HideOverlayListener implements Animator.AnimatorListener {
    final BaseActivity host;

    HideOverlayListener(BaseActivity host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        host.state = 1;
        host.previewImage.setAlpha(0f);
        host.previewImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.overlayView.setVisibility(View.INVISIBLE);
        host.previewImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
