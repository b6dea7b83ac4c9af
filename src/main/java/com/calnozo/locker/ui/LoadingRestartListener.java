/*
 * When the watched animation ends, plays the loading view's second phase unless stopped is set;
 * start, cancel and repeat do nothing.
 */
package com.calnozo.locker.ui;

import com.nineoldandroids.animation.Animator;

class LoadingRestartListener implements Animator.AnimatorListener {
    final LoadingView loadingView;
    LoadingRestartListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.loadingView.stopped) {
            this.loadingView.playSecondPhase();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
