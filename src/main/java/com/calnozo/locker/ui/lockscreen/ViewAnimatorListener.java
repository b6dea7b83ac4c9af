/*
 * Keeps the lock screen's message overlay attached only while an animation runs: start sets
 * messageAnimating and adds messageLayout, end clears the flag and removes it. A cancelled
 * Animator also calls onAnimationEnd, so cancel needs no handling here.
 */
package com.calnozo.locker.ui.lockscreen;

import android.animation.Animator;

class ViewAnimatorListener implements Animator.AnimatorListener {
    final LockScreen screen;

    ViewAnimatorListener(LockScreen l) {
        this.screen = l;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.screen.messageAnimating = true;
        if (this.screen.messageLayout != null) {
            this.screen.addView(this.screen.messageLayout);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.screen.messageAnimating = false;
        if (this.screen.messageLayout != null) {
            this.screen.removeView(this.screen.messageLayout);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }


}
