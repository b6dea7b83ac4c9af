/*
 * Animator listener that sets a stored visibility on a view when the animation ends. Until then
 * the view keeps its current visibility, so during a fade-out, for example, it stays visible until
 * the end.
 */
package com.calnozo.locker.utils;

import android.view.View;

final class SetVisibilityListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final View view;
    final int visibility;

    SetVisibilityListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

    }

    // Applies the target visibility once the animation has ended
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // A null view is allowed and simply skipped.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

    }
}
