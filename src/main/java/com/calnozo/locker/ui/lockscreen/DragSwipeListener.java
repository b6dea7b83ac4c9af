package com.calnozo.locker.ui.lockscreen;

import android.support.v7.widget.df;

/**
 * SwipeDragCallback ignores the return value of onItemMove, so a rejected move still counts as
 * accepted.
 */
public interface DragSwipeListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwipedLeft(df viewHolder, int position);

    void onItemSwipedRight(df viewHolder, int position);
}
