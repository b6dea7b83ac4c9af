/*
 * Splits each touch gesture between list scrolling and a row swipe, and records the choice in
 * touchState. On ACTION_DOWN it saves the start point and finds the row under it. If another row
 * is open, it closes that row and swallows the whole gesture; otherwise it passes the down event
 * to the touched row. The first move past the touch slop decides the gesture: vertical means
 * scroll and the list carries on as usual, horizontal means swipe, and then the moves and the
 * release go to the row's onSwipe. setAdapter wraps any adapter in a SwipeMenuAdapter, which reads
 * the creator and click listener back from this list.
 */
package com.calnozo.locker.ztui.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped left to show a menu built by a SwipeMenuCreator. Only one
 * row's menu is open at a time: touching another row closes it.
 */
public class SwipeMenuListView extends ListView {
    /**
     * Gesture states: undecided, row swipe, list scroll, and a gesture that was used to close a
     * menu and is swallowed until it ends.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    private static final int TOUCH_CONSUMED = 3;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private SwipeLayout touchView;
    private int touchState = TOUCH_NONE;
    private float downX;
    private float downY;
    /**
     * Platform distance in pixels that a finger must move before the movement counts as a scroll
     * or a swipe.
     */
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list always works with the wrapper, so every row view it shows comes from
        // SwipeMenuAdapter.getView.
        super.setAdapter(new SwipeMenuAdapter(getContext(), adapter, this));
    }

    public SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    /**
     * Must be set before the adapter draws its rows, because each row's menu is built once.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /**
     * Closes the open menu, if any.
     */
    public void closeMenu() {
        if (touchView != null && touchView.isOpen()) {
            touchView.smoothCloseMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_NONE;
                SwipeLayout layout = findLayout((int) ev.getX(), (int) ev.getY());
                // Only a touch on a different row, or on no row, closes the open menu. A touch on
                // the open row passes on, so its buttons can be tapped or the row can be dragged.
                if (touchView != null && touchView.isOpen() && touchView != layout) {
                    // A touch outside the open row only closes its menu.
                    touchView.smoothCloseMenu();
                    touchView = null;
                    touchState = TOUCH_CONSUMED;
                    // Intercepting takes the rest of the gesture away from the rows, and
                    // onTouchEvent then swallows it until up or cancel.
                    return true;
                }
                touchView = layout;
                if (touchView != null) {
                    // Gives the row its down position so that a later swipe is measured from here.
                    touchView.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    // Intercepting at this point takes the gesture away from the row's child views
                    // once it has turned into a swipe.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swallows every event of a gesture that closed a menu, so that gesture neither scrolls
        // the list nor clicks a row.
        if (touchState == TOUCH_CONSUMED) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                touchState = TOUCH_NONE;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // touchView is not null here, because startsSwipe sets TOUCH_SWIPE and returns
                // true only when touchView is set.
                if (touchState == TOUCH_SWIPE || startsSwipe(ev)) {
                    touchView.onSwipe(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release of a swipe goes to the row so it can settle open or closed, instead
                // of reaching the list as a click.
                if (touchState == TOUCH_SWIPE) {
                    touchView.onSwipe(ev);
                    touchState = TOUCH_NONE;
                    return true;
                }
                touchState = TOUCH_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Decides, once per gesture, between a sideways swipe of the touched row and a list scroll.
     * When it becomes a swipe, the list's own touch handling is cancelled.
     */
    private boolean startsSwipe(MotionEvent ev) {
        if (touchState != TOUCH_NONE || touchView == null) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Vertical movement is checked first, so a move past the slop on both axes counts as a
        // scroll. Example with a slop of 16: dx 20 with dy 10 is a swipe, while dx 20 with dy 18
        // is a scroll.
        if (dy > touchSlop) {
            touchState = TOUCH_SCROLL;
        } else if (dx > touchSlop) {
            touchState = TOUCH_SWIPE;
            // A copy of the move event with its action changed to cancel ends the list's own
            // press, scroll and click tracking; the copy is recycled after use.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return false;
    }

    private SwipeLayout findLayout(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition returns an adapter position, while getChildAt takes an index among the
        // visible children; the subtraction converts one to the other.
        View view = getChildAt(position - getFirstVisiblePosition());
        return view instanceof SwipeLayout ? (SwipeLayout) view : null;
    }
}
