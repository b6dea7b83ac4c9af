/*
 * Press feedback: shrinks the target view to 80% on touch down and grows it back on release or
 * cancel, each over 200 ms with both axes animated together. The animated view is the one passed
 * to the constructor, not the view that reports the touch.
 */
package com.calnozo.locker.ui.lockscreen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

class ScaleTouchListener implements View.OnTouchListener {
    final DragToolCellLayout layout;
    final View view;

    ScaleTouchListener(DragToolCellLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ObjectAnimator animation1_x = ObjectAnimator.ofFloat(view,
                        "scaleX", 1.0f, 0.8f);
                animation1_x.setDuration(200);

                ObjectAnimator animation1_y = ObjectAnimator.ofFloat(view,
                        "scaleY", 1.0f, 0.8f);
                animation1_y.setDuration(200);

                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(animation1_x, animation1_y);
                animatorSet1.start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Starts from 0.8 whatever the current scale is, so a release during the shrink
                // snaps to 0.8 before growing.
                ObjectAnimator animation2_x = ObjectAnimator.ofFloat(view,
                        "scaleX", 0.8f, 1.0f);
                animation2_x.setDuration(200);

                ObjectAnimator animation2_y = ObjectAnimator.ofFloat(view,
                        "scaleY", 0.8f, 1.0f);
                animation2_y.setDuration(200);

                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.playTogether(animation2_x, animation2_y);
                animatorSet2.start();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
