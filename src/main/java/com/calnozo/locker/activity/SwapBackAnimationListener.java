/*
 * Swaps visibility around the first phase of hideWallpaperPreview. The front panel stays hidden
 * while the back panel shrinks and fades; at the end the front panel becomes visible and the back
 * is hidden, ready for the front's scale-up.
 */
package com.calnozo.locker.activity;

import android.animation.Animator;
import android.view.View;

class SwapBackAnimationListener implements Animator.AnimatorListener {
    final BaseActivity host;

    SwapBackAnimationListener(BaseActivity host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        host.backPanel.setVisibility(View.VISIBLE);
        host.frontPanel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.backPanel.setVisibility(View.INVISIBLE);
        host.frontPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
