/*
 * On each frame, stores the animated value in the view's progress and rebuilds its shader as a
 * horizontal gradient covering the 300 pixels left of progress. With no positions the colours are
 * spaced evenly, putting a band of initialColor between runs of textColor, so the band sweeps
 * right as progress grows.
 */
package com.calnozo.locker.ui;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Shader;

class GradientAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final HorizontalSlideUnlockView view;
    GradientAnimListener(HorizontalSlideUnlockView view) {
        this.view = view;
    }
    public void onAnimationUpdate(ValueAnimator animation) {
        // Parsing the string form accepts the value whether it is boxed as a Float or an Integer.
        this.view.progress = Float.parseFloat(animation.getAnimatedValue().toString());
        try {
            // Progress 500 gives a gradient from x 200 to x 500; if building it throws, the old
            // shader stays and the redraw still runs.
            this.view.shader = new LinearGradient(this.view.progress - 300.0f, 100.0f, this.view.progress, 100.0f, new int[]{this.view.textColor, this.view.textColor, this.view.textColor, this.view.initialColor, this.view.initialColor, this.view.textColor, this.view.textColor, this.view.textColor}, null, Shader.TileMode.CLAMP);
        } catch (Exception e) {
        }
        this.view.postInvalidate();
    }
}
