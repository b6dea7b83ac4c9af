/*
 * A run passes through chained stages: the pull TranslateAnimation, then the rotation swing from
 * onStartAnimationEnd, then, on stopAnimation, a finish translation followed by the fade from
 * onFinishAnimationEnd. Each stage carries a listener object built around the view. animating,
 * repeatCount and connected are package-visible, so those listeners can reach them.
 */
package com.calnozo.locker.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.calnozo.locker.R;

/**
 * The pull cord hanging below the curtain. One run of startAnimation pulls the cord down, swings
 * it (toggling the line image once) and lets it back up; stopAnimation ends a run early.
 */
public class RopeView extends ImageView {
	private static final int PULL_DURATION = 300;
	private static final int SWING_DURATION = 400;

	/**
	 * True from the start of a run until its reset ends.
	 */
	boolean animating = false;

	/**
	 * Repeats of the swing so far in this run.
	 */
	int repeatCount = 0;

	/**
	 * Which line image is shown: cord_line_connect when true, cord_line_split when false.
	 */
	boolean connected = true;

	private ObjectAnimator swingAnimator;

	public RopeView(Context context) {
		super(context);
		init();
	}

	public RopeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RopeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The first image matches connected starting as true.
		setLineImage(R.drawable.cord_line_connect);
	}

	final void setLineImage(int resId) {
		setImageResource(resId);
	}

	/**
	 * Starts a run unless one is going on.
	 */
	public void startAnimation() {
		// A call during a run is ignored. The no-argument name overloads
		// View.startAnimation(Animation), which plays the pull below.
		if (animating) {
			return;
		}
		// A 200 px tall cord moves 50 px down. One repeat in reverse mode brings it back, 600 ms
		// in all.
		Animation pull = new TranslateAnimation(0, 0, 0, getPullDistance());
		pull.setDuration(PULL_DURATION);
		pull.setRepeatCount(1);
		pull.setRepeatMode(Animation.REVERSE);
		pull.setAnimationListener(new RopeStartListener(this));
		startAnimation(pull);
	}

	/**
	 * After the pull, the cord swings about its top. The swing repeats twice; RopeAnimatorListener
	 * counts the repeats and toggles the line image on the second.
	 */
	final void onStartAnimationEnd() {
		// Pivoting at the top centre makes the cord swing from the point where it hangs.
		setPivotX(getWidth() / 2f);
		setPivotY(0);
		swingAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 8f, -8f, 0f);
		swingAnimator.setDuration(SWING_DURATION);
		// Two repeats give three plays, 1.2 s in all, alternating forward and back.
		swingAnimator.setRepeatCount(2);
		swingAnimator.setRepeatMode(ValueAnimator.REVERSE);
		swingAnimator.addListener(new RopeAnimatorListener(this));
		swingAnimator.start();
	}

	/**
	 * Ends a run early: the swing stops and the cord goes back up to its rest position. Does
	 * nothing when no run is going on.
	 */
	public void stopAnimation() {
		if (!animating) {
			return;
		}
		// cancelRun stops the swing and the pull and sets the cord upright before the finish
		// plays.
		cancelRun();
		// Still busy until the reset ends, so a new run does not cut the finish short.
		animating = true;
		// The finish starts half a pull down, 25 px for a 200 px cord, and rises to rest.
		Animation finish = new TranslateAnimation(0, 0, getPullDistance() / 2f, 0);
		finish.setDuration(PULL_DURATION);
		finish.setAnimationListener(new RopeFinishListener(this));
		startAnimation(finish);
	}

	/**
	 * The cord is back at rest; it fades in once more and the run is over.
	 */
	final void onFinishAnimationEnd() {
		repeatCount = 0;
		// Opacity runs from half to full.
		Animation reset = new AlphaAnimation(0.5f, 1f);
		reset.setDuration(PULL_DURATION);
		reset.setAnimationListener(new RopeResetListener(this));
		startAnimation(reset);
	}

	/**
	 * Stops everything and drops the listeners, for when the curtain leaves the window.
	 */
	public void release() {
		cancelRun();
		// Dropping the animator lets it and its listener go. A later stopAnimation then does
		// nothing, since cancelRun cleared animating.
		swingAnimator = null;
	}

	/**
	 * The listeners are dropped first, as clearing a running animation would report its end.
	 */
	private void cancelRun() {
		if (swingAnimator != null) {
			swingAnimator.removeAllListeners();
			swingAnimator.cancel();
		}
		Animation animation = getAnimation();
		if (animation != null) {
			animation.setAnimationListener(null);
		}
		clearAnimation();
		// Rotation goes back to 0, so a swing cut short leaves the cord upright.
		setRotation(0);
		animating = false;
		repeatCount = 0;
	}

	private float getPullDistance() {
		// A quarter of the view's height, which is 0 before layout.
		return getHeight() / 4f;
	}
}
