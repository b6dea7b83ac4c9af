/*
 * When the first animation ends, this starts a long wobble: the view slides back to translationX
 * 0, rocks through a rotation sequence, then repeats it 20 more times with pauses. direction 0
 * tilts positive first; any other value tilts negative first.
 */
package com.calnozo.locker.utils;

import android.animation.Animator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

final class WobbleAnimationListener implements Animator.AnimatorListener {
    final View view;
    final int direction;

    WobbleAnimationListener(View view, int direction) {
        this.view = view;
        this.direction = direction;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        // The pivot is the view's centre, for example (100, 50) for a 200×100 view. A view that
        // has not been laid out yet pivots at (0, 0).
        int px = this.view.getWidth() / 2;
        int py = this.view.getHeight() / 2;
        this.view.setPivotX((float) px);
        this.view.setPivotY((float) py);
        // With a single value, the animator runs from the current translationX to 0.
        com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this.view, "translationX", new float[]{0.0f});
        anim.setDuration(1000L);
        anim.setInterpolator(new DecelerateInterpolator());
        com.nineoldandroids.animation.ObjectAnimator rotAnim;
        if (this.direction == 0) {
            rotAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this.view, "rotation", new float[]{0.0f, 25.0f, -25.0f, 25.0f, -25.0f, 0.0f});
        } else {
            rotAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this.view, "rotation", new float[]{0.0f, -25.0f, 25.0f, -25.0f, 25.0f, 0.0f});
        }
        // Six keyframes over 2000 ms give five linear 400 ms segments between plus and minus 25
        // degrees.
        rotAnim.setDuration(2000L);
        rotAnim.setInterpolator(new LinearInterpolator());
        ArrayList<com.nineoldandroids.animation.Animator> animList = new ArrayList<>();
        animList.add(anim);
        animList.add(rotAnim);
        // Repeat the wobble with delayed copies of the rotation
        for (int i = 0; i < 20; i++) {
            com.nineoldandroids.animation.ObjectAnimator animCopy = rotAnim.clone();
            // Clones keep the 2000 ms duration and the linear interpolator; only the 1500 ms pause
            // is added.
            animCopy.setStartDelay(1500L);
            animList.add(animCopy);
        }
        // Played one after another, this runs 1000 + 2000 + 20 × (1500 + 2000) = 73000 ms, and
        // nothing here cancels it.
        set.playSequentially(animList);
        set.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
