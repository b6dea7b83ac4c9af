/*
 * Drives the button row's slide-in: the row is made visible when the animation starts, and the
 * layout's first-run check runs when it ends.
 */
package com.calnozo.locker.ui.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The button row becomes visible as it starts to rise, and the first-run check follows once it
 * is up.
 */
class SlideInAnimatorListener extends AnimatorListenerAdapter {
    final ShuffleWallpaperLayout layout;

    SlideInAnimatorListener(ShuffleWallpaperLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Set here rather than before the animator runs, so the row appears together with its
        // first frame.
        this.layout.slideLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.layout.checkFirstRun();
    }
}
