/*
 * Registers itself as its own scroll listener, so every scroll recomputes which group's header is
 * pinned and where it sits. Any outside scroll listener is kept aside and called afterwards.
 * Layout measures and places the header, and dispatchDraw paints it over the rows. Measuring,
 * layout and drawing all skip the header while headerView is null.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps a header pinned at its top for the group being scrolled. The
 * header view comes from the listener's getContainerView; the listener binds it to the group
 * through attachView. When it supplies no header, the list behaves as a plain one.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private ContainerProvider headerUpdateListener;
    private View headerView;
    private int headerWidth;
    private int headerHeight;
    /**
     * -1 means no group is bound, which also keeps dispatchDraw from drawing the header.
     */
    private int pinnedGroup = -1;
    private OnScrollListener scrollListener;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base call is needed because this class's own setOnScrollListener only stores the
        // listener.
        super.setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(ContainerProvider listener) {
        this.headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            return;
        }
        headerView = listener.getContainerView();
        // Resetting the group forces the next refresh to call attachView on the new header.
        pinnedGroup = -1;
        requestLayout();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header takes the list's full width and whatever height its content needs.
            headerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            refreshHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after the rows puts the header on top of them.
        if (headerView != null && pinnedGroup != -1) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * Binds the header to the group of the first visible row. When the next group's row reaches
     * the header, the header is pushed up by the overlap.
     */
    protected void refreshHeader() {
        if (headerView == null || headerUpdateListener == null) {
            return;
        }
        int firstVisible = getFirstVisiblePosition();
        // A negative group means the first visible row belongs to no group, and the header is then
        // hidden.
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisible));
        if (group < 0) {
            pinnedGroup = -1;
            return;
        }
        if (group != pinnedGroup) {
            pinnedGroup = group;
            headerUpdateListener.attachView(headerView, group);
            // The header is measured again because attachView may have changed its content.
            headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
        int offset = 0;
        int nextGroupPosition = getFlatListPosition(getPackedPositionForGroup(group + 1));
        // getChildAt returns null when the next group's row is off screen, which leaves the offset
        // at 0.
        View nextGroupView = getChildAt(nextGroupPosition - firstVisible);
        if (nextGroupView != null && nextGroupView.getTop() < headerHeight) {
            // With a 40 px header and the next group's row at top 25, the offset is -15, so the
            // header is laid from -15 to 25.
            offset = nextGroupView.getTop() - headerHeight;
        }
        headerView.layout(0, offset, headerWidth, headerHeight + offset);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no row to pin a header to.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
