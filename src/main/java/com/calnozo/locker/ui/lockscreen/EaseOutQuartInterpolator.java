/*
 * Interpolator computing 1 + (t - 1)^5: f(0) = 0, f(0.5) = 0.96875, f(1) = 1.
 */
package com.calnozo.locker.ui.lockscreen;

import android.view.animation.Interpolator;

class EaseOutQuartInterpolator implements Interpolator {

    public EaseOutQuartInterpolator() {
    }

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }

}
