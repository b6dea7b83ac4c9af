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
        com.c.a.d set = new com.c.a.d();
        int px = this.view.getWidth() / 2;
        int py = this.view.getHeight() / 2;
        this.view.setPivotX((float) px);
        this.view.setPivotY((float) py);
        com.c.a.t anim = com.c.a.t.a(this.view, "translationX", new float[]{0.0f});
        anim.b(1000L);
        anim.a(new DecelerateInterpolator());
        com.c.a.t rotAnim;
        if (this.direction == 0) {
            rotAnim = com.c.a.t.a(this.view, "rotation", new float[]{0.0f, 25.0f, -25.0f, 25.0f, -25.0f, 0.0f});
        } else {
            rotAnim = com.c.a.t.a(this.view, "rotation", new float[]{0.0f, -25.0f, 25.0f, -25.0f, 25.0f, 0.0f});
        }
        rotAnim.b(2000L);
        rotAnim.a(new LinearInterpolator());
        ArrayList<com.c.a.a_2> animList = new ArrayList<>();
        animList.add(anim);
        animList.add(rotAnim);
        // Repeat the wobble with delayed copies of the rotation
        for (int i = 0; i < 20; i++) {
            com.c.a.t animCopy = rotAnim.h();
            animCopy.e(1500L);
            animList.add(animCopy);
        }
        set.a(animList);
        set.a();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
