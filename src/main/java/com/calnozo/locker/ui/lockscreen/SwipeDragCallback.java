/*
 * Adapts ItemTouchHelper to DragSwipeListener: long-press drags and swipes are both enabled, moves
 * between holders of the same view type are forwarded as adapter positions, and finished swipes
 * are reported as left or right. While swiping it fades the row, tells SwipeItem holders the
 * direction and slides the swipe_edit child; clearView restores opacity and the holder's
 * background.
 */
package com.calnozo.locker.ui.lockscreen;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;

import com.calnozo.locker.R;

public class SwipeDragCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {
    private final DragSwipeListener callback;

    public SwipeDragCallback(DragSwipeListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    // Grid layouts drag in all four directions; other layouts only swipe sideways.
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags 15 are UP, DOWN, LEFT and RIGHT; swipe flags 60 are LEFT, RIGHT, START and
        // END.
        return recyclerView.getLayoutManager() instanceof GridLayoutManager ? makeMovementFlags(15, 0) : makeMovementFlags(0, 60);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Moves happen only between holders with equal getItemViewType(). The listener's result is ignored, and
        // the move is always reported as accepted.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        } else {
            this.callback.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only 8 (RIGHT) and 4 (LEFT) reach the listener; any other direction value is ignored.
        if (direction == 8) {
            this.callback.onItemSwipedRight(viewHolder, viewHolder.getAdapterPosition());
        } else if (direction == 4) {
            this.callback.onItemSwipedLeft(viewHolder, viewHolder.getAdapterPosition());
        }

    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Action state 1 is swipe; drag and idle use the default drawing. Alpha falls with
        // distance: on a 400 px row, a dX of 100 gives 0.75.
        if (actionState == 1) {
            float alpha = 1.0F - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            if (viewHolder instanceof SwipeItem) {
                SwipeItem newColor = (SwipeItem) viewHolder;
                // A dX above 0 passes 4 and below 0 passes 8; at exactly 0 the holder keeps its
                // last direction.
                if (dX > 0.0F) {
                    newColor.setSwipeDirection(4);
                } else if (dX < 0.0F) {
                    newColor.setSwipeDirection(8);
                }
            }

            viewHolder.itemView.setAlpha(alpha);
            // At a full row width the swipe_edit offset is reset to 0, so that child snaps back as
            // the swipe completes; since super.onChildDraw is skipped, the row itself is not
            // translated here.
            if (Math.abs(dX) == (float) viewHolder.itemView.getWidth()) {
                dX = 0.0F;
            }

            if (viewHolder.itemView.findViewById(R.id.swipe_edit) != null) {
                viewHolder.itemView.findViewById(R.id.swipe_edit).setTranslationX(dX);
            }
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int newState) {
        super.onSelectedChanged(viewHolder, newState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0F);
        if (viewHolder instanceof SwipeItem) {
            ((SwipeItem) viewHolder).clearSwipeState();
        }

    }
}
