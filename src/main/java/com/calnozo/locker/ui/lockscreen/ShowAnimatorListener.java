/*
 * Listens to the spinning image's fade-in and, when it ends, has the shuffle layout load its next
 * wallpaper.
 */
package com.calnozo.locker.ui.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the spinning image has faded in, the next wallpaper starts loading. Nothing loads when the
 * layout is already exiting, since a cancelled spin ends its animations too.
 */
class ShowAnimatorListener extends AnimatorListenerAdapter {
    final ShuffleWallpaperLayout layout;

    ShowAnimatorListener(ShuffleWallpaperLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // isExiting is read when the fade ends, not when it starts, so an exit begun during the
        // fade still stops the load.
        if (!this.layout.isExiting) {
            this.layout.showNextWallpaper();
        }
    }
}
