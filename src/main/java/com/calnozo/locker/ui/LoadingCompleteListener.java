/*
 * When the watched animation ends and the loading view is not stopped, moves the shape view to its
 * next shape and plays the first phase again. The stopped flag is what breaks this restart, and
 * start, cancel and repeat do nothing.
 */
package com.calnozo.locker.ui;

import com.nineoldandroids.animation.Animator;

class LoadingCompleteListener implements Animator.AnimatorListener {
    final LoadingView loadingView;
    LoadingCompleteListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.loadingView.stopped) {
            this.loadingView.shapeView.nextShape();
            this.loadingView.playFirstPhase();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
