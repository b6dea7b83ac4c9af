/*
 * Finishes the button row's slide-out: the row is hidden, and only a listener built with up true
 * then has the layout start its shuffle.
 */
package com.calnozo.locker.ui.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The button row is hidden once it has slid out. From draw_bt (up) the shown wallpaper is then
 * saved; from unlock_bt the cancel has already been sent.
 */
class ToggleAnimatorListener extends AnimatorListenerAdapter {
    final ShuffleWallpaperLayout layout;
    final boolean up;

    ToggleAnimatorListener(ShuffleWallpaperLayout layout, boolean up) {
        this.layout = layout;
        this.up = up;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE, not GONE, so the row keeps its place in the layout while it is hidden.
        this.layout.slideLayout.setVisibility(View.INVISIBLE);
        if (this.up) {
            this.layout.startShuffle();
        }
    }
}
