/*
 * Lays out the lock-screen pages around a home page and moves between them with a ViewDragHelper.
 * The pages are a password screen below, a style-dependent home screen, and an optional weather
 * and news screen to the right, plus a blank contentView whose offset tells which page is showing.
 * layoutCells inflates and wires the pages and must run before layout, and onLayout places them
 * relative to contentView. The two touch methods choose a vertical or horizontal drag,
 * switchScreens animates programmatic moves, and computeScroll keeps each settle running.
 * currentPage, scrollState and atEdge are shared by these paths and refreshed by updateEdgeState.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.UnlockStyleUtils;

public class VerticalWorkspace extends BaseLockLayout {
    private static final String TAG = VerticalWorkspace.class.getSimpleName();

    /** the width of the whole view's content */
    int contentWidth;
    /** the height of the whole view's content */
    int contentHeight;
    /** to state which model it's scrolling */
    int scrollState = 0;
    /**
     * Page now in view: 1 is the password page, 2 is home and 3 is weather and news. It holds -1
     * until layoutCells sets it to 2.
     */
    int currentPage = -1;

    final ViewDragHelper dragHelper;
    int maxFlingVelocity;
    /**
     * True only while contentView rests on page 2 or 3, the only places where a new drag may
     * start.
     */
    boolean atEdge = false;
    private float downX;
    private float downY;
    /**
     * The drag helper's touch slop in pixels; a move shorter than this on both axes picks no
     * direction.
     */
    private int touchSlop2;
    View contentView;
    /**
     * Set when a down event lands in the message band on the home page; every later event of that
     * gesture is then left to children.
     */
    private boolean swipeLocked = false;

    float dragProgress = 0f;
    private int topPadding;
    /**
     * Mirrors the last disallow request from a child, so dispatchTouchEvent can lift it for a
     * moment.
     */
    private boolean disallowIntercept = false;

    /**
     * True when the weather and news page was created; horizontal drags start only then.
     */
    boolean hasNews = false;

    public VerticalWorkspace(Context context) {
        this(context, null);
    }

    public VerticalWorkspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A blank view that is dragged like a page; its left and top offsets encode which page is
        // in view.
        contentView = new View(context);

        ViewConfiguration.get(context);

        maxFlingVelocity = (int) (ViewConfiguration.getMaximumFlingVelocity() / 2);

        dragHelper = ViewDragHelper
                .create(this, 1f, new WorkspaceDragCallback(this));

        touchSlop2 = dragHelper.getTouchSlop();
        
        topPadding = getResources().getDimensionPixelSize(R.dimen.lockscreen_message_padding_top);
    }

    @Override
    public void layoutCells(int height, int password, int page) {
        // The first argument is the unlock style despite its name; it is stored in cellWidth and
        // also picks the password layout below.
        this.cellWidth = height;
        this.passwordStyle = password;
        this.pageIndex = page;
        // password screen, chosen by the unlock style
        int layoutId;
        if (UnlockStyleUtils.isMixPatternStyle(height))
            layoutId = R.layout.layout_password_slide;
        else if (UnlockStyleUtils.isPPictureStyle(height))
            layoutId = R.layout.layout_password_slide_android4;
        else if (UnlockStyleUtils.isDlcPictureStyle(height))
            layoutId = R.layout.layout_password_grid_slide;
        else if (UnlockStyleUtils.isNumberStyle(height))
            layoutId = R.layout.layout_password_number_slide;
        else if (UnlockStyleUtils.isStyleH(height))
            layoutId = R.layout.layout_password_slide_cancel;
        else if (UnlockStyleUtils.isGPictureStyle(height))
            layoutId = R.layout.layout_password_grid_slide_cancel;
        else
            layoutId = R.layout.layout_password_slide_wave;
        // Screen id 1 is the password page.
        View passwordView = inflateScreen(layoutId, 1);
        // Only a BaseCellLayout becomes messageView and gets wired to this workspace and
        // padded below the top.
        if (passwordView != null && passwordView instanceof BaseCellLayout) {
            messageView = (BaseCellLayout) passwordView;
            messageView.setWorkSpace(this);
            messageView.setShowForgetPassword(true);
            messageView.setPadding(0, topPadding, 0, 0);
            hideDelayTip();
        }
        
        int screenId;
        if (pageIndex == 1)
            screenId = R.layout.layout_for_sliding_puzzle_screen;
        else if (pageIndex == 2)
            screenId = R.layout.layout_for_sliding_pic_screen;
        else if (pageIndex == 3)
            screenId = R.layout.layout_for_guess_image_screen;
        else if (pageIndex == 4)
            screenId = R.layout.layout_for_sliding_bonding_screen;
        else
            screenId = R.layout.vertical_sliding_default_screen;
        // Screen id 2 is the home page, chosen by pageIndex 1 to 4; any other value falls back to
        // the default screen.
        View currentView = inflateScreen(screenId, 2);

        if (currentView != null && currentView instanceof LockScreenBase) {
            slidingCellLayout = (LockScreenBase) currentView;
            slidingCellLayout.setWorkSpace(this);
        }
        // The weather and news screen exists only when the right-screen switch is off.
        // Horizontal dragging in onTouchEvent depends on the same flag.
        hasNews = !lockStateChecker.getSwitchRightScreen();
        if (hasNews) {
            View view2 = inflateScreen(R.layout.layout_for_weather_news_screen, 3);
            if (view2 != null && view2 instanceof WeatherAndNewsCellLayout) {
                weatherNewsLayout = (WeatherAndNewsCellLayout) view2;
                weatherNewsLayout.setWorkSpace(this);
            }
        }

        // contentView is appended last in screenOrder as id 4, and currentPage 2 makes home the
        // starting page.
        attachScreen(contentView, 4, screenOrder.size());
        currentPage = 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Three cases are keyed on contentView's offset. At rest (0,0) every page gets its home
        // position: for a 1080 x 1920 view the weather page spans 1080..2160 in x and the message
        // page 1920..3840 in y. After a vertical drag the message page keeps its current top and
        // bottom. After a horizontal drag the two horizontal pages keep their current left and
        // right. With both offsets non-zero nothing is laid out again.
        if (contentView != null) {
            if (contentView.getLeft() == 0 && contentView.getTop() == 0) {
                contentView.layout(left, top, right, bottom);
                contentHeight = contentView.getMeasuredHeight();
                contentWidth = contentView.getMeasuredWidth();
                if (slidingCellLayout != null) {
                    slidingCellLayout.layout(left, top, right, bottom);
                }
                if (weatherNewsLayout != null) {
                    weatherNewsLayout.layout(right, top, right * 2, bottom);
                }
                if (messageView != null) {
                    messageView.layout(left, bottom, right, bottom * 2);
                }
            } else if (contentView.getLeft() == 0 && contentView.getTop() != 0) {
                if (slidingCellLayout != null) {
                    slidingCellLayout.layout(left, top, right, bottom);
                }
                if (weatherNewsLayout != null) {
                    weatherNewsLayout.layout(right, top, right * 2, bottom);
                }
                if (messageView != null) {
                    messageView.layout(left, messageView.getTop(), right, messageView.getBottom());
                }
            } else if (contentView.getLeft() != 0 && contentView.getTop() == 0) {
                if (slidingCellLayout != null) {
                    slidingCellLayout.layout(slidingCellLayout.getLeft(), top,
                            slidingCellLayout.getRight(),
                            bottom);
                }
                if (weatherNewsLayout != null) {
                    weatherNewsLayout.layout(weatherNewsLayout.getLeft(), top,
                            weatherNewsLayout.getRight(), bottom);
                }
                if (messageView != null) {
                    messageView.layout(left, bottom, right, bottom * 2);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get this view's own specs and this view takes the spec sizes, so each page
        // measures as large as the workspace.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = resolveSizeAndState(widthSize, widthMeasureSpec, 0);
        int height = resolveSizeAndState(heightSize, heightMeasureSpec, 0);
        setMeasuredDimension(width, height);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // With several pointers down and interception blocked by a child, the block is lifted for
        // this one dispatch and then restored. This lets onInterceptTouchEvent still see the
        // event, and going through the override keeps disallowIntercept in step.
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            result = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the home page's search is open or animating, every event goes to children.
        if (currentPage == 2 && slidingCellLayout != null) {
            if (slidingCellLayout.isSearchShown()
                    || slidingCellLayout.isSearchTransitioning()) {
                return false;
            }
        }
        // Away from pages 2 and 3, which includes page 1 and any position mid-drag, no drag is
        // started.
        if (!updateEdgeState()) {
            dragHelper.cancel();
            return false;
        }
        final int action = MotionEventCompat.getActionMasked(ev);
        if (swipeLocked && action != MotionEvent.ACTION_DOWN) {
            dragHelper.cancel();
            return false;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swipeLocked = false;
                if (currentPage == 2) {
                    // The height is read lazily, the first time it is still 0.
                    if (dragToolState == 0 && slidingCellLayout != null) {
                        dragToolState = slidingCellLayout.getMessageWorkSpaceHeight();
                    }
                    // A touch in the band just above the message workspace height locks the
                    // gesture. Example: dragToolState 1000, messageType 200, bottomMargin 20 and
                    // topMargin 10 give a band from 830 to 1030 in y.
                    if (y > dragToolState
                            - messageType + bottomMargin + topMargin
                            && y < dragToolState
                            + bottomMargin + topMargin) {
                        swipeLocked = true;
                        dragHelper.cancel();
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragHelper.cancel();
                final float dx = Math.abs(x - downX);
                final float dy = Math.abs(y - downY);
                // A downward move past the slop on the home page closes the search instead of
                // starting a drag.
                if (currentPage == 2 && y - downY > touchSlop2 && slidingCellLayout != null
                        && !slidingCellLayout.isSearchTransitioning()) {
                    slidingCellLayout.hideSearch();
                    return false;
                }
                // A vertical move past the slop is taken except on page 3; a horizontal move is
                // taken only when it passes the slop and exceeds the vertical one.
                if (dy > touchSlop2) {
                    return currentPage != 3;
                } else if (dx > touchSlop2 && dx > dy) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHelper.cancel();
                return false;
        }

        // Otherwise the drag helper decides; an exception from it counts as no intercept.
        boolean result = false;
        try {
            result = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            final int action = MotionEventCompat.getActionMasked(event);
            final float x = event.getX();
            final float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    dragHelper.processTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // scrollState 0 means no direction yet, and moves are not forwarded until one
                    // is chosen. A vertical move is accepted only on page 2 and a horizontal one
                    // only when hasNews is set; after that every move goes to the drag helper.
                    if (scrollState == 0) {
                        final float dx = Math.abs(x - downX);
                        final float dy = Math.abs(y - downY);
                        if (dy > touchSlop2 && (currentPage == 2)) {
                            scrollState = 2;
                        } else {
                            if (hasNews)
                                if (dx > touchSlop2 && dx > dy) {
                                    scrollState = 1;
                                }
                        }
                    } else {
                        dragHelper.processTouchEvent(event);
                    }
                    break;
                default:
                    dragHelper.processTouchEvent(event);
                    break;
            }
        } catch (Exception e) {

        }
        // Returning true keeps the rest of the gesture coming to this view once it has it.
        return true;
    }

    /**
     * Updates the current page from the position of the content view.
     *
     * @return whether the content view rests on a page where dragging may start
     */
    private boolean updateEdgeState() {
        if (contentView == null) {
            atEdge = false;
        } else {
            // Page positions: (0,0) is home, top -contentHeight is the password page and left
            // -contentWidth is weather and news. Page 1 resets scrollState but returns false, so
            // touch drags never start there.
            if (contentView.getLeft() == 0) {
                if (contentView.getTop() == 0) {
                    scrollState = 0;
                    atEdge = true;
                    currentPage = 2;
                } else if (contentView.getTop() == -contentHeight) {
                    scrollState = 0;
                    currentPage = 1;
                    atEdge = false;
                } else {
                    atEdge = false;
                }
            } else {
                if (contentView.getLeft() == -contentWidth) {
                    scrollState = 0;
                    currentPage = 3;
                    atEdge = true;
                } else {
                    atEdge = false;
                }
            }
        }
        return atEdge;
    }

    @Override
    public void computeScroll() {
        // Keeps stepping the settle started by smoothSlideViewTo until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    void settleToHome() {
        showDelayTip();
        // With password style 0, reaching the password page schedules the unlock.
        if (passwordStyle == 0) {
            scheduleUnlock();
        }
    }

    /**
     * This method is used to switch between each screen
     *
     * @param from screen id
     * @param to   screen id
     */
    @Override
    public void switchScreens(int from, int to) {
        // from and to are positions in screenOrder, matched against the positions of screen ids 1,
        // 2 and 3. A pair with no match, such as from equal to to, does nothing.
        if (from == -1 || to == -1)
            return;
        if (from == screenOrder.indexOfValue(1) && to == screenOrder.indexOfValue(2)) {
            // From the password page back home, contentView slides back to top 0.
            scrollContentBy(0.0f);
            notifyState(to);
        } else if (from == screenOrder.indexOfValue(2) && to == screenOrder.indexOfValue(1)) {
            // From home to the password page, the delay tip and unlock check run first, then
            // contentView slides up by one content height.
            settleToHome();
            scrollContentBy(1.0f);
            notifyState(to);
        } else if (from == screenOrder.indexOfValue(2) && to == screenOrder.indexOfValue(3)) {
            // From home to weather, contentView slides left by one width.
            scrollView(contentView, 1.0f);
            notifyState(to);
        } else if (from == screenOrder.indexOfValue(3) && to == screenOrder.indexOfValue(2)) {
            // The way back from weather slides the weather page, not contentView. With zero
            // padding its target left is -(0 - contentWidth) = contentWidth, its rest position.
            scrollView(weatherNewsLayout, -1.0f);
            notifyState(to);
        }

    }

    // scroll vertical
    boolean scrollContentBy(float percentage) {
        scrollState = 2;
        // Despite its name, newLeft is the target top. Example: padding 0, contentHeight 1920 and
        // percentage 1 give -1920, which updateEdgeState reads as page 1; percentage 0 gives 0,
        // home.
        int newLeft = (int) -(getPaddingBottom() + contentHeight * percentage);
        if (dragHelper.smoothSlideViewTo(contentView, contentView.getLeft(),
                newLeft)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        } else {
            return false;
        }
    }

    // scroll horizontal
    boolean scrollView(View v, float percentage) {
        scrollState = 1;
        int newLeft = (int) -(getPaddingLeft() + contentWidth * percentage);
        // smoothSlideViewTo returns false when the view is already at the target, so no redraw is
        // posted then.
        if (dragHelper.smoothSlideViewTo(v, newLeft, v.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        } else {
            return false;
        }
    }

    protected void notifyScroll(float percentage) {
        if (interactListener != null) {
            // Reports the screenOrder position of the current page, not its id.
            interactListener.onPageScrolled(screenOrder.indexOfValue(currentPage), percentage);
        }
    }

    protected void notifyState(int currentPage) {
        if (interactListener != null) {
            interactListener.onPageSelected(currentPage);
        }
    }

    @Override
    public void pauseCells() {
        // currentPage is refreshed from contentView first, then the view slides home before the
        // base pause runs; on home already, the switch does nothing.
        updateEdgeState();
        switchScreens(screenOrder.indexOfValue(currentPage),
                screenOrder.indexOfValue(2));
        super.pauseCells();
    }
}
