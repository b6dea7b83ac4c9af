/*
 * Starts the rain when the glow animation ends, so drops appear only after stage one; start,
 * cancel and repeat do nothing.
 */
package com.calnozo.locker.screen.boost;

import android.animation.Animator;

class RainyStartListener implements Animator.AnimatorListener {
    final BoostAnimView view;
    RainyStartListener(BoostAnimView view) {
        this.view = view;
    }
    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        this.view.rainyView.start();
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
