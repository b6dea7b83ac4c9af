/*
 * Runs on each frame of the progress stage. The animated int becomes the ring's freeProgress,
 * while the fraction fades rain and glow out and the ring in. At fraction 1 the rain stops, and
 * the fraction then goes to the listener when one is set.
 */
package com.calnozo.locker.screen.boost;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostAnimView view;
    ProgressUpdateListener(BoostAnimView view) {
        this.view = view;
    }
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.progressView.setFreeProgress(((Integer) animation.getAnimatedValue()).intValue());
        float ratio = animation.getAnimatedFraction();
        this.view.rainyView.setAlpha(1.0f - ratio);
        this.view.glowView.setAlpha(1.0f - ratio);
        this.view.progressView.setAlpha(ratio);
        if (ratio == 1.0f) {
            this.view.rainyView.stop();
        }
        if (this.view.progressListener != null) {
            this.view.progressListener.onProgress(ratio);
        }
    }
}
