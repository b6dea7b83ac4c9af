/*
 * Runs when a fade ends: the enter flag, fixed when the listener is made, decides whether
 * ShuffleWallpaperLayout slides its buttons in or reports the shuffle cancelled.
 */
package com.calnozo.locker.ui.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the exit animation. With a wallpaper shown (enter), the buttons slide in to keep it or
 * not; otherwise the shuffle is reported cancelled.
 */
class FadeAnimatorListener extends AnimatorListenerAdapter {
    final ShuffleWallpaperLayout layout;
    /**
     * Set once per animation, so the other direction needs a new listener.
     */
    final boolean enter;

    FadeAnimatorListener(ShuffleWallpaperLayout layout, boolean enter) {
        this.layout = layout;
        this.enter = enter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.enter) {
            this.layout.slideIn();
        } else {
            this.layout.sendShuffleCancel();
        }
    }
}
