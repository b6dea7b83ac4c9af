/*
 * Holds two children and moves them together by one shared offset. placeChildren lays the content
 * at -offset and the menu just to its right, so a larger offset slides both to the left. While
 * dragging, the offset follows the finger directly and is clamped to the menu width. On release a
 * Scroller starts, and computeScroll feeds its current value back into setOffset on each frame
 * until it finishes. The open flag is set when an animation starts, not when it ends, so isOpen
 * reports where the row is heading. The menu is measured to the content's height, so both children
 * fill the same row.
 */
package com.calnozo.locker.ztui.swipemenulistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A list row made of the adapter's own view and a swipe menu to its right. Swiping left slides
 * the row over to show the menu; offset is how far it has slid, from 0 (closed) to the menu width
 * (open).
 */
public class SwipeLayout extends FrameLayout {
    private static final int ANIMATION_MILLIS = 250;

    private final View contentView;
    private final SwipeMenuView menuView;
    private final Scroller scroller;
    private boolean open;
    private int offset;
    /**
     * Finger x and offset at touch-down; moves are measured from these, so a drag can start from
     * an already open row.
     */
    private int downX;
    private int downOffset;

    public SwipeLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.scroller = new Scroller(getContext());
        menuView.setLayout(this);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The row keeps the height its own layout asks for.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    /**
     * Keeps the row and its menu on the same adapter position.
     */
    public void setPosition(int position) {
        menuView.setPosition(position);
    }

    public int getPosition() {
        return menuView.getPosition();
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Follows a swipe gesture. On release the menu opens when more than half of it shows, and
     * closes otherwise.
     */
    public boolean onSwipe(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downOffset = offset;
                // Stops a running open or close animation so that the finger takes over from the
                // current offset.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: downX 300, finger now at 220 and downOffset 0 give a target of 80; with
                // a menu 160 wide the result is clamped to the range 0 to 160.
                int target = downOffset + downX - (int) event.getX();
                setOffset(Math.max(0, Math.min(target, menuView.getWidth())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 160-pixel menu, releasing at offset 81 opens it and releasing at 80
                // closes it.
                if (offset > menuView.getWidth() / 2) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                break;
        }
        return true;
    }

    public void smoothOpenMenu() {
        open = true;
        // Scrolls the remaining distance up to the menu width; the y values are unused and stay 0.
        scroller.startScroll(offset, 0, menuView.getWidth() - offset, 0, ANIMATION_MILLIS);
        invalidate();
    }

    public void smoothCloseMenu() {
        open = false;
        scroller.startScroll(offset, 0, -offset, 0, ANIMATION_MILLIS);
        invalidate();
    }

    /**
     * Closes at once, without animation, as a recycled row needs.
     */
    public void closeMenu() {
        scroller.abortAnimation();
        open = false;
        setOffset(0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrX());
            // Asks for another frame so that computeScroll runs again until the Scroller finishes.
            postInvalidate();
        }
    }

    private void setOffset(int offset) {
        this.offset = offset;
        placeChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content gets the row's width and an unspecified height, so it chooses its own
        // height. The menu then gets exactly that height and its own preferred width.
        measureChild(contentView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        placeChildren();
    }

    private void placeChildren() {
        int width = getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // At offset 0 the content fills the row and the menu sits just past the right edge. When
        // the offset equals the menu width, the menu's right edge lines up with the row's right
        // edge.
        contentView.layout(-offset, 0, width - offset, height);
        menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
    }
}
