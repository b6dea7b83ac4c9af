/*
 * Callbacks that SwipeDragCallback uses to report a drag between adapter positions and a left or
 * right swipe of an item.
 */
package com.calnozo.locker.ui.lockscreen;

import android.support.v7.widget.RecyclerView;

public interface DragSwipeListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwipedLeft(RecyclerView.ViewHolder viewHolder, int position);

    void onItemSwipedRight(RecyclerView.ViewHolder viewHolder, int position);
}
