/*
 * Swaps visibility around the first phase of loadWallpaper. The back panel stays hidden while the
 * front panel shrinks and fades; at the end the back panel becomes visible and the front is
 * hidden, ready for the back panel's scale-up.
 */
package com.calnozo.locker.activity;

import android.animation.Animator;
import android.view.View;

class SwapAnimationListener implements Animator.AnimatorListener {
    final BaseActivity host;

    SwapAnimationListener(BaseActivity host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        host.backPanel.setVisibility(View.INVISIBLE);
        host.frontPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.backPanel.setVisibility(View.VISIBLE);
        host.frontPanel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
