/*
 * Plays a two-stage boost animation over child views bound in onFinishInflate, so startBoost needs
 * inflation done first. Stage one fades the glow in while the boost icon fades out. When the glow
 * finishes, the rain view starts falling. Stage two sweeps the progress ring while the done icon
 * fades in, and its update listener fades rain and glow out, stops the rain and reports progress.
 * Detaching cancels any running set and stops the rain.
 */
package com.calnozo.locker.screen.boost;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.R;
import com.calnozo.locker.utils.MemoryStats;

public class BoostAnimView extends FrameLayout {
    /**
     * Package-private so the listener classes can read these views; they stay null until
     * onFinishInflate.
     */
    CircleProgressView progressView;
    CircleRainyView rainyView;
    ImageView glowView;
    private ImageView fadeOutView;
    private ImageView fadeInView;
    private AnimatorSet animatorSet;
    private Context context;
    /**
     * Read by ProgressUpdateListener on each frame; null means no one is told.
     */
    OnProgressListener progressListener;
    public BoostAnimView(Context context) {
        this(context, null);
    }
    public BoostAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = (CircleProgressView) findViewById(com.calnozo.locker.R.id.circle_boost);
        rainyView = (CircleRainyView) findViewById(com.calnozo.locker.R.id.rainy_view);
        fadeOutView = (ImageView) findViewById(com.calnozo.locker.R.id.boost_icon);
        fadeInView = (ImageView) findViewById(com.calnozo.locker.R.id.done_icon);
        glowView = (ImageView) findViewById(com.calnozo.locker.R.id.glowing_dot);
    }
    public void startBoost(int percent) {
        // Worked example: usage 70 and percent 20 give 100 - (70 - 20) = 50, which is handed to
        // playAnimation.
        playAnimation(100 - (MemoryStats.getMemoryUsage(context) - percent));
    }

    private void playAnimation(int percent) {
        ObjectAnimator showGlow = ObjectAnimator.ofFloat(this.glowView, "alpha", new float[]{0.0f, 1.0f});
        showGlow.setDuration(300);
        showGlow.addListener(new RainyStartListener(this));
        Animator fadeOut = AnimatorInflater.loadAnimator(this.context, R.animator.boost_fade_out);
        fadeOut.setTarget(this.fadeOutView);
        AnimatorSet altSet1 = new AnimatorSet();
        altSet1.playTogether(new Animator[]{showGlow, fadeOut});
        // Converts the percent to a sweep in degrees with integer maths, so 50 gives 180; this
        // value becomes the ring's freeProgress.
        ValueAnimator progressAnim = ValueAnimator.ofInt(new int[]{0, percent * 360 / 100});
        progressAnim.setInterpolator(new AccelerateInterpolator());
        progressAnim.setDuration(800);
        progressAnim.addUpdateListener(new ProgressUpdateListener(this));
        Animator fadeIn = AnimatorInflater.loadAnimator(this.context, R.animator.boost_fade_in);
        fadeIn.setTarget(this.fadeInView);
        AnimatorSet altSet2 = new AnimatorSet();
        altSet2.playTogether(new Animator[]{progressAnim, fadeIn});
        this.animatorSet = new AnimatorSet();
        // Stage two begins only after both stage-one animators end.
        this.animatorSet.playSequentially(new Animator[]{altSet1, altSet2});
        this.animatorSet.start();
    }

    public void setOnProgressChangedListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animatorSet != null) {
            if (this.animatorSet.isRunning()) {
                this.animatorSet.cancel();
            }
            // Dropping the reference means a later startBoost builds a fresh set.
            this.animatorSet = null;
        }
        if (this.rainyView != null && this.rainyView.isRunning()) {
            this.rainyView.stop();
        }
    }
}
