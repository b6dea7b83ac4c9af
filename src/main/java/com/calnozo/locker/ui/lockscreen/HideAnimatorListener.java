/*
 * Finishes the closing animation of the shuffle card on ShuffleWallpaperLayout, leaving the card
 * laid out but invisible.
 */
package com.calnozo.locker.ui.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The card is hidden once it has shrunk away, and closing it ends the shuffle as cancelled.
 */
class HideAnimatorListener extends AnimatorListenerAdapter {
    final ShuffleWallpaperLayout layout;

    HideAnimatorListener(ShuffleWallpaperLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.layout.popupView != null) {
            this.layout.popupView.setVisibility(View.INVISIBLE);
        }
        // Runs even when popupView is null, so the cancel is reported whenever the animation ends.
        this.layout.sendShuffleCancel();
    }
}
