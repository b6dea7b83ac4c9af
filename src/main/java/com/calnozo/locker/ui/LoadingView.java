/*
 * Runs an endless two-phase bounce. start plays the falling phase, and each AnimatorSet carries a
 * listener (LoadingRestartListener or LoadingCompleteListener) through which the loop goes on
 * until stop sets stopped and cancels the current set. phaseSet always holds the set now playing,
 * which is why each phase overwrites it and stop can cancel it at any point in the loop. Attaching
 * to a window starts the loop and detaching stops it.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * A bouncing shape over its shadow. The first phase drops the shape onto the shadow, the second
 * throws it back up; the shape changes at the top of each bounce. The loop runs while the view is
 * attached and stops once stopped is set.
 */
public class LoadingView extends LinearLayout {

    /**
     * Each phase lasts 500 ms, so one full bounce takes one second.
     */
    private static final long PHASE_DURATION = 500;

    ShapeView shapeView;
    private View shadowView;
    boolean stopped = true;
    private float distance;
    private AnimatorSet phaseSet;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        // With density 2, the drop is 120 px and the shape is 48 px square.
        distance = 60 * density;
        int shapeSize = (int) (24 * density);

        shapeView = new ShapeView(context);
        addView(shapeView, new LayoutParams(shapeSize, shapeSize));

        ShapeDrawable shadow = new ShapeDrawable(new OvalShape());
        shadow.getPaint().setColor(0x33000000);
        shadowView = new View(context);
        shadowView.setBackgroundDrawable(shadow);
        LayoutParams shadowParams = new LayoutParams(shapeSize, (int) (4 * density));
        // The shadow's top margin equals the drop, so moving the shape down by distance lands it
        // on the shadow.
        shadowParams.topMargin = (int) distance;
        addView(shadowView, shadowParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void start() {
        // The stopped check keeps a second start during a running loop from launching a parallel
        // set.
        if (stopped) {
            stopped = false;
            // The shape starts at the top, over its smallest shadow.
            shapeView.setTranslationY(0);
            playFirstPhase();
        }
    }

    public void stop() {
        // stopped is set before cancel because cancelling an AnimatorSet reports its end to the
        // phase listener, which would otherwise carry the loop on.
        stopped = true;
        if (phaseSet != null) {
            phaseSet.cancel();
            phaseSet = null;
        }
    }

    /**
     * Falls onto the shadow while the shadow grows.
     */
    void playFirstPhase() {
        ObjectAnimator fall = ObjectAnimator.ofFloat(shapeView, "translationY", 0, distance);
        // The shadow widens from a fifth of its width to full as the shape nears it.
        ObjectAnimator shadowGrow = ObjectAnimator.ofFloat(shadowView, "scaleX", 0.2f, 1f);
        phaseSet = new AnimatorSet();
        phaseSet.setDuration(PHASE_DURATION);
        // Speeding up on the fall and slowing down on the rise mimic gravity.
        phaseSet.setInterpolator(new AccelerateInterpolator());
        phaseSet.playTogether(fall, shadowGrow);
        phaseSet.addListener(new LoadingRestartListener(this));
        phaseSet.start();
    }

    /**
     * Rises back up with half a turn while the shadow shrinks.
     */
    void playSecondPhase() {
        ObjectAnimator rise = ObjectAnimator.ofFloat(shapeView, "translationY", distance, 0);
        // Rotation restarts at 0 on each bounce, so the shape turns from 0 to 180 degrees every
        // time rather than adding up.
        ObjectAnimator turn = ObjectAnimator.ofFloat(shapeView, "rotation", 0, 180);
        ObjectAnimator shadowShrink = ObjectAnimator.ofFloat(shadowView, "scaleX", 1f, 0.2f);
        phaseSet = new AnimatorSet();
        phaseSet.setDuration(PHASE_DURATION);
        phaseSet.setInterpolator(new DecelerateInterpolator());
        phaseSet.playTogether(rise, turn, shadowShrink);
        phaseSet.addListener(new LoadingCompleteListener(this));
        phaseSet.start();
    }
}
