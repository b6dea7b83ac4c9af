/*
 * Touch drives the scroll in two stages. onInterceptTouchEvent watches moves until
 * determineScrollingStart sets touchState to scrolling; onTouchEvent then moves touchX and the
 * scroll, and on release picks a page and starts the Scroller through snapToPage. computeScroll
 * steps the Scroller each frame, and when it ends, nextPage becomes currentPage and
 * notifyPageSwitched reports it. Every scrollTo writes unboundedScrollX, which is where each snap
 * starts, and nextPage stays INVALID_PAGE except while a snap runs. All page positions come from
 * getScrollForPage, so changing it changes layout, snapping and offsets together.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Horizontal pager under the lock-screen workspace. The children are the pages, laid side by side
 * one view width apart, and currentPage is the page shown at rest. A horizontal drag past the touch
 * slop scrolls the pages. On release a fling moves one page in its direction, anything else settles
 * on the nearest page. The interact listener hears the scroll offset from the type 2 screen while
 * the pages move, and the page reached; subclasses hear onScreenChanged.
 */
public abstract class PagedView extends BaseLockLayout {
    static final int TOUCH_STATE_REST = 0;
    static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * nextPage holds this whenever no snap is under way.
     */
    private static final int INVALID_PAGE = -1;
    /**
     * Milliseconds of a plain snap, and the longest a fling snap may take.
     */
    private static final int PAGE_SNAP_DURATION = 550;
    /** in dp per second */
    private static final int MIN_FLING_VELOCITY = 300;
    /**
     * Pixels per second; the lowest speed used to time a fling snap, so a slow fling is timed as
     * if it moved this fast.
     */
    private static final int MIN_SNAP_VELOCITY = 1500;

    protected Scroller scroller;
    protected int currentPage;
    protected int nextPage = INVALID_PAGE;
    protected int touchState = TOUCH_STATE_REST;
    /** The x last asked of scrollTo, before any clamping. */
    protected int unboundedScrollX;
    /** Where the finger has dragged the pages to; the smooth mode eases the scroll towards it. */
    protected float touchX;
    /** Seconds, from System.nanoTime, of the last smoothing step. */
    protected float smoothingTime;
    protected boolean overScrollEnabled = true;
    protected boolean smoothScrollEnabled = false;

    private VelocityTracker velocityTracker;
    private float lastMotionX;
    private float lastMotionY;
    private float downMotionX;
    /**
     * Upper bound, in pixels per second, on the measured release speed.
     */
    private int maximumVelocity;
    /**
     * The speed a release must pass to count as a fling.
     */
    private int flingThresholdVelocity;

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        scroller = new Scroller(getContext());
        currentPage = 0;
        maximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        // Example: 300 dp per second at density 2 gives a threshold of 600 pixels per second.
        flingThresholdVelocity = (int) (MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every page gets exactly the size of this view.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i starts i widths to the right of page 0; at width 1080, page 2 lies at 2160.
            int childLeft = getScrollForPage(i);
            child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        // At rest the scroll follows the page width, so a page chosen before the first layout, or
        // a change of size, still shows the current page.
        if (scroller.isFinished() && nextPage == INVALID_PAGE && touchState == TOUCH_STATE_REST) {
            scrollTo(getScrollForPage(currentPage), 0);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Kept before any clamping, because every snap starts from this value.
        unboundedScrollX = x;
        if (!overScrollEnabled) {
            // With over-scroll off, x stays between page 0 and the last page. With no children the
            // upper bound is -width, and the max with 0 then holds x at 0.
            x = Math.max(0, Math.min(x, getScrollForPage(getChildCount() - 1)));
        }
        super.scrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        // Only a drag or a page change under way is reported, not a resting scroll such as onLayout's.
        boolean moving = touchState == TOUCH_STATE_SCROLLING || nextPage != INVALID_PAGE;
        if (interactListener != null && width > 0 && moving) {
            // 0 on the type 2 screen, and up to 1 either side of it.
            int home = screenOrder.indexOfValue(2);
            // Example: width 1080 and the type 2 screen at index 1, whose scroll is 1080; a scroll
            // of 1350 gives 270 / 1080 = 0.25. When screenOrder has no value 2, currentPage is the
            // reference.
            float offset = (float) (l - getScrollForPage(home >= 0 ? home : currentPage)) / width;
            // Clamped, so the listener never hears more than one page width either way.
            interactListener.onPageScrolled(currentPage, Math.max(-1.0F, Math.min(1.0F, offset)));
        }
    }

    /**
     * Moves the scroll one animation step. Once the animation is over, the page it went to becomes
     * currentPage and is reported.
     *
     * @return whether anything moved or changed
     */
    protected boolean computeScrollHelper() {
        // computeScrollOffset advances the animation to the current time and is false once it has
        // ended.
        if (scroller.computeScrollOffset()) {
            if (getScrollX() != scroller.getCurrX() || getScrollY() != scroller.getCurrY()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
            // The invalidate leads to a draw that calls computeScroll again; this loop moves the
            // whole snap.
            invalidate();
            return true;
        } else if (nextPage != INVALID_PAGE) {
            // Clamped to the pages that exist now, since pages can be removed while the snap runs.
            currentPage = Math.max(0, Math.min(nextPage, getChildCount() - 1));
            // Cleared before the report, so this branch runs once and onScreenChanged sees no snap
            // pending.
            nextPage = INVALID_PAGE;
            notifyPageSwitched();
            return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        computeScrollHelper();
    }

    private void notifyPageSwitched() {
        if (interactListener != null) {
            interactListener.onPageSelected(currentPage);
        }
        // A package left on the workspace asks for an unlock once the page is reached.
        onScreenChanged(currentPage, !TextUtils.isEmpty(msgPkgname));
    }

    /**
     * Called when a page has been reached, whether by a drag, an animated switch or selectScreen.
     */
    protected void onScreenChanged(int screen, boolean unlock) {
    }

    protected int getScrollForPage(int index) {
        // Before the first layout getWidth is 0, so every page maps to 0 until onLayout scrolls
        // again.
        return index * getWidth();
    }

    protected int getPageNearestToCenterOfScreen() {
        int width = getWidth();
        // Width 0 means no layout yet, so the resting page is kept rather than dividing by zero.
        if (width <= 0) {
            return currentPage;
        }
        // Rounding picks the page whose left edge is nearest: at width 1080, scroll 1700 gives
        // 1.57, page 2, and scroll 1500 gives 1.39, page 1.
        int page = Math.round((float) getScrollX() / width);
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    protected void snapToDestination() {
        snapToPage(getPageNearestToCenterOfScreen());
    }

    /**
     * The faster the release, the shorter the animation, never longer than a plain snap.
     */
    protected void snapToPageWithVelocity(int whichPage, int velocity) {
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        // Measured from where the pages were last asked to be, even if clamping held them
        // elsewhere.
        int delta = getScrollForPage(whichPage) - unboundedScrollX;
        int speed = Math.max(MIN_SNAP_VELOCITY, Math.abs(velocity));
        // Example: 1080 pixels at 3000 pixels per second takes 360 ms; at 1000 the speed is raised
        // to 1500, giving 720 ms, which is capped to 550.
        int duration = Math.min(PAGE_SNAP_DURATION, Math.round(1000.0F * Math.abs(delta) / speed));
        snapToPage(whichPage, delta, duration);
    }

    protected void snapToPage(int whichPage) {
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        // A plain snap always takes the full duration, however short the distance.
        snapToPage(whichPage, getScrollForPage(whichPage) - unboundedScrollX, PAGE_SNAP_DURATION);
    }

    protected void snapToPage(int whichPage, int delta, int duration) {
        // From here onScrollChanged reports the scroll as a page change, and computeScrollHelper
        // switches pages when the Scroller ends.
        nextPage = whichPage;
        if (!scroller.isFinished()) {
            // The new snap starts from the last scrolled x, not from the end of the aborted one.
            scroller.abortAnimation();
        }
        scroller.startScroll(unboundedScrollX, 0, delta, 0, duration);
        // Starts the computeScroll loop.
        invalidate();
    }

    /**
     * Shows the page at once, without animation. An index outside the pages is ignored.
     */
    public void selectScreen(int page) {
        if (page < 0 || page >= getChildCount()) {
            return;
        }
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // A pending snap is dropped, so computeScrollHelper won't switch to its page later.
        nextPage = INVALID_PAGE;
        currentPage = page;
        scrollTo(getScrollForPage(page), 0);
        // Reported at once, even when page is already currentPage.
        notifyPageSwitched();
    }

    /**
     * Scrolls to the page with the snap animation. An index outside the pages is ignored.
     */
    public void scrollToScreen(int page) {
        if (page >= 0 && page < getChildCount()) {
            snapToPage(page);
        }
    }

    /**
     * Removes every page, so layoutCells can build them again.
     */
    protected void clearScreens() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        removeAllViews();
        // screenOrder is emptied along with the pages, so the next offset isn't taken from an
        // index of the old pages.
        screenOrder.clear();
        currentPage = 0;
        nextPage = INVALID_PAGE;
        // Goes through scrollTo, so unboundedScrollX is reset to 0 as well.
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Tracked from the first event, so the release speed covers the whole drag even though
        // onTouchEvent only takes over once the drag is intercepted.
        trackVelocity(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Once a drag has started, the remaining moves are taken from the children without further
        // checks.
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = x;
                lastMotionY = y;
                downMotionX = x;
                // A touch that lands while the pages still move catches them.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                determineScrollingStart(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
        }
        // True takes the gesture from the children: as soon as a drag starts, or when a touch
        // lands on moving pages.
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages there is nothing to scroll, so the base class handles the touch.
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch on moving pages stops them where they are, and the page they were
                // heading to is forgotten, so the release chooses again.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    nextPage = INVALID_PAGE;
                }
                lastMotionX = x;
                lastMotionY = y;
                downMotionX = x;
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // The drag goes on from where the pages stopped.
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // touchX moves against the finger: dragging left by 50 pixels adds 50 and
                    // shows more of the next page.
                    touchX += lastMotionX - x;
                    lastMotionX = x;
                    if (smoothScrollEnabled) {
                        // computeScroll eases the pages towards touchX.
                        smoothingTime = System.nanoTime() / 1E+09F;
                        invalidate();
                    } else {
                        scrollTo(Math.round(touchX), 0);
                    }
                } else {
                    determineScrollingStart(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // 1000 gives pixels per second, capped at maximumVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    float moved = x - downMotionX;
                    // A fling in the direction of the drag goes one page that way.
                    if (Math.abs(velocityX) > flingThresholdVelocity && moved * velocityX > 0) {
                        snapToPageWithVelocity(moved > 0 ? currentPage - 1 : currentPage + 1, velocityX);
                    } else {
                        snapToDestination();
                    }
                }
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still settles on a page, so the pages never rest between two.
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
                }
                touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    /**
     * A move counts as a page drag once it passes the touch slop and is more horizontal than
     * vertical.
     */
    private void determineScrollingStart(float x, float y) {
        // Until a drag starts, lastMotionX and lastMotionY still hold the down point, so dx and dy
        // are totals since touch down. Example: with a slop of 16, dx 20 and dy 10 start a drag,
        // but dx 20 and dy 30 do not.
        float dx = Math.abs(x - lastMotionX);
        float dy = Math.abs(y - lastMotionY);
        if (dx > touchSlop && dx > dy) {
            touchState = TOUCH_STATE_SCROLLING;
            // Reset so that the scroll counts from here; the distance moved within the slop does
            // not jump the pages.
            lastMotionX = x;
            lastMotionY = y;
            startDrag();
        }
    }

    private void startDrag() {
        touchX = getScrollX();
        smoothingTime = System.nanoTime() / 1E+09F;
    }

    private void trackVelocity(MotionEvent ev) {
        // Obtained on first use and released at every up or cancel, so each gesture measures its
        // own velocity.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
