/*
 * Paged view whose snapping depends on scrollMode, which init reads from getScrollMode. Mode 1,
 * the value returned here, sends snapping and computeScroll to PagedView. Mode 0 installs a
 * Scroller driven by an OvershootInterpolator and routes all snaps through smoothScrollToPage. In
 * mode 0, computeScroll also pulls the scroll position toward touchX with time-based exponential
 * smoothing while touchState is 1.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public abstract class PageScrollLayout extends PagedView{
    int scrollMode;
    private float overshootSpeed;
    private float overshootRatio;
    private Interpolator interpolator;
    /**
     * 0.016 / ln 0.75, a negative constant of about −0.0556; computeScroll uses it so that 16 ms
     * of elapsed time gives a factor of 0.75.
     */
    private static final float DECAY_FACTOR = (float) (0.016D / Math.log(0.75D));

    public PageScrollLayout(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public PageScrollLayout(Context context, AttributeSet attributeset, int j) {
        super(context, attributeset, j);
        overScrollEnabled = false;
        smoothScrollEnabled = scrollMode != 1;
    }


    /**
     * Subclasses override this to choose a mode; init stores the result in scrollMode.
     */
    protected int getScrollMode() {
        return 1;
    }

    @Override
    protected void init() {
        super.init();
        scrollMode = getScrollMode();
        if (scrollMode == 0) {
            overshootSpeed = 2500F;
            overshootRatio = 0.4F;
            // The same interpolator instance is shared with the scroller, so the setDistance and
            // disableOvershoot calls later change the running scroll curve.
            interpolator = new OvershootInterpolator();
            scroller = new Scroller(getContext(), interpolator);
        }
    }

    @Override
    protected void snapToDestination() {
        if (scrollMode == 1) {
            super.snapToDestination();
        } else {
            // Mode 0 snaps to the page nearest the screen centre with zero velocity.
            snapToPageWithVelocity(getPageNearestToCenterOfScreen(), 0);
        }
    }

    @Override
    protected void snapToPageWithVelocity(int j, int k) {
        if (scrollMode == 1) {
            super.snapToPageWithVelocity(j, k);
        } else {
            // In mode 0 the velocity k is dropped, and the snap always overshoots.
            smoothScrollToPage(j, 0, true);
        }
    }

    /**
     * Clamps the page to 0..childCount−1, counts the pages to travel (at least 1), and scrolls by
     * the gap between that page's scroll position and unboundedScrollX. Example: 2 pages at
     * velocity 0 give a base of 300 ms plus 100, so 400 ms.
     */
    private void smoothScrollToPage(int i, int j, boolean flag) {
        int k = Math.max(0, Math.min(i, getChildCount() - 1));
        int i1 = Math.max(1, Math.abs(k - currentPage));
        int j1 = getScrollForPage(k);
        int l = j1 - unboundedScrollX;
        int baseDuration = (i1 + 1) * 100;
        // Any running animation is aborted first, so the new snap starts from the current
        // position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (flag) {
            ((OvershootInterpolator) interpolator).setDistance(i1);
        } else {
            ((OvershootInterpolator) interpolator).disableOvershoot();
        }
        int velocity = Math.abs(j);
        int duration;
        if (velocity > 0) {
            // A faster fling shortens the extra time. Example: base 300 at velocity 5000 gives 300
            // / (5000/2500) × 0.4 + 300 = 360 ms.
            duration = (int) (baseDuration / (velocity / overshootSpeed) * overshootRatio + baseDuration);
        } else {
            duration = baseDuration + 100;
        }
        snapToPage(k, l, duration);
    }

    @Override
    protected void snapToPage(int j) {
        if (scrollMode == 1) {
            super.snapToPage(j);
        } else {
            // A direct snap in mode 0 uses no overshoot.
            smoothScrollToPage(j, 0, false);
        }
    }

    @Override
    public void computeScroll() {
        if (scrollMode == 1) {
            super.computeScroll();
        } else if (!computeScrollHelper() && touchState == 1) {
            float f = (float) System.nanoTime() / 1E+09F;
            float f1 = (float) Math.exp((f - smoothingTime) / DECAY_FACTOR);
            float f2 = touchX - unboundedScrollX;
            scrollTo(Math.round(f1 * f2 + unboundedScrollX), getScrollY());
            smoothingTime = f;
            if (f2 > 1.0F || f2 < -1F) {
                invalidate();
            }
        }
    }
}
