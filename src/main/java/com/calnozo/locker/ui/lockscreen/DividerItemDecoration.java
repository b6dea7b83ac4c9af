/*
 * Draws a drawable divider after each visible RecyclerView child and reserves matching space for
 * it. getItemOffsets adds the divider's thickness below each item (orientation 1) or to its right
 * (orientation 0), and onDraw paints the drawable into that gap. Both use the same thickness
 * helpers, so a set height or width, or else the drawable's intrinsic size, sets both the gap and
 * the drawn bar.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{16843284};
    private Drawable divider;
    private int orientation;
    private int dividerHeight;
    private int dividerWidth;

    /**
     * The orientation goes through setOrientation, so a value other than 0 or 1 throws here as
     * well.
     */
    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        this.divider = divider;
        this.setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        } else {
            this.orientation = orientation;
        }
    }

    public void setDividerHeight(int height) {
        this.dividerHeight = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == 1) {
            this.drawVertical(c, parent);
        } else {
            this.drawHorizontal(c, parent);
        }

    }

    /**
     * Each bar spans the parent's width inside its left and right padding, and only children
     * currently attached, counted by getChildCount, get one.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts below the child's bottom margin, shifted by the rounded
            // ViewCompat.getTranslationY(child).
            int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            // Example: child bottom 200, bottomMargin 8 and translationY 3.6 rounded to 4 give a
            // top of 212; with a height of 2 the bar covers 212 to 214.
            int bottom = top + this.getDividerHeight();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }

    }

    /**
     * Mirror of drawVertical: a bar of full height inside the vertical padding, placed right of
     * each child after its right margin and rounded translationX.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            int right = left + this.getDividerWidth();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }

    }

    /**
     * The offset must equal the drawn thickness, or bars would overlap the next item or leave a
     * gap; every item, the last included, gets it.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == 1) {
            outRect.set(0, 0, 0, this.getDividerHeight());
        } else {
            outRect.set(0, 0, this.getDividerWidth(), 0);
        }

    }

    private int getDividerWidth() {
        return this.dividerWidth > 0 ? this.dividerWidth : this.divider.getIntrinsicWidth();
    }

    /**
     * A height of 0 or less, the default, falls back to the drawable's intrinsic height.
     */
    private int getDividerHeight() {
        return this.dividerHeight > 0 ? this.dividerHeight : this.divider.getIntrinsicHeight();
    }
}
