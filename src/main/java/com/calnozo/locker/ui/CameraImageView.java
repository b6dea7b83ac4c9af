package com.calnozo.locker.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * The camera handle on the lock screen. playAnimation nudges it up and lets it fall back twice, a
 * hint that it can be dragged.
 */
public class CameraImageView extends ImageView {
    private ObjectAnimator animator;

    public CameraImageView(Context context) {
        super(context);
    }

    public CameraImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        float lift = -12 * getResources().getDisplayMetrics().density;
        animator = ObjectAnimator.ofFloat(this, "translationY", 0.0F, lift, 0.0F, lift / 2, 0.0F);
        animator.setDuration(800L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
