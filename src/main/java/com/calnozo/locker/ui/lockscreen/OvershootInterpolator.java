/*
 * Returns s²(s(tension+1)+tension)+1 with s = t−1, which maps 0 to 0 and 1 to 1. While tension is
 * positive it goes past 1 before settling; tension 0 gives plain s³+1. setDistance divides the
 * default 1.3 by the page count, so 2 pages give 0.65.
 */
package com.calnozo.locker.ui.lockscreen;

import android.view.animation.Interpolator;

public class OvershootInterpolator implements Interpolator {

    public OvershootInterpolator() {
        tension = 1.3F;
    }

    public void setDistance(int i) {
        float f;
        if (i > 0) {
            f = 1.3F / (float) i;
        } else {
            f = 1.3F;
        }
        tension = f;
    }

    public void disableOvershoot() {
        tension = 0.0F;
    }

    @Override
    public float getInterpolation(float f) {
        float f1 = f - 1.0F;
        return (f1 * (tension + 1.0F) + tension) * (f1 * f1) + 1.0F;
    }

    private float tension;
}
