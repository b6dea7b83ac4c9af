package com.calnozo.locker.ui.lockscreen;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ay;
import android.support.v7.widget.df;

import com.calnozo.locker.R;

public class SwipeDragCallback extends android.support.v7.widget.a.g {
    private final DragSwipeListener callback;

    public SwipeDragCallback(DragSwipeListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public boolean b() {
        return true;
    }

    // Grid layouts drag in all four directions; other layouts only swipe sideways.
    @Override
    public int a(RecyclerView recyclerView, df viewHolder) {
        return recyclerView.getLayoutManager() instanceof ay ? b(15, 0) : b(0, 60);
    }

    @Override
    public boolean b(RecyclerView recyclerView, df source, df target) {
        // Moves happen only between holders with equal g(). The listener's result is ignored, and
        // the move is always reported as accepted.
        if (source.g() != target.g()) {
            return false;
        } else {
            this.callback.onItemMove(source.e(), target.e());
            return true;
        }
    }

    @Override
    public void a(df viewHolder, int direction) {
        // Directions other than 8 and 4 are ignored.
        if (direction == 8) {
            this.callback.onItemSwipedRight(viewHolder, viewHolder.e());
        } else if (direction == 4) {
            this.callback.onItemSwipedLeft(viewHolder, viewHolder.e());
        }

    }

    @Override
    public void a(Canvas canvas, RecyclerView recyclerView, df viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // In action state 1, the item fades with distance instead of moving, and only the
        // swipe_edit child is translated. Other states use the superclass drawing.
        if (actionState == 1) {
            // For example, a dX of -150 on a 300 px wide item gives alpha 0.5.
            float alpha = 1.0F - Math.abs(dX) / (float) viewHolder.a.getWidth();
            if (viewHolder instanceof SwipeItem) {
                SwipeItem newColor = (SwipeItem) viewHolder;
                // A positive dX selects direction 4 and a negative one selects 8. Zero keeps the
                // last direction.
                if (dX > 0.0F) {
                    newColor.setSwipeDirection(4);
                } else if (dX < 0.0F) {
                    newColor.setSwipeDirection(8);
                }
            }

            viewHolder.a.setAlpha(alpha);
            // At full width, the child snaps back to 0.
            if (Math.abs(dX) == (float) viewHolder.a.getWidth()) {
                dX = 0.0F;
            }

            if (viewHolder.a.findViewById(R.id.swipe_edit) != null) {
                viewHolder.a.findViewById(R.id.swipe_edit).setTranslationX(dX);
            }
        } else {
            super.a(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

    }

    @Override
    public void b(df viewHolder, int newState) {
        super.b(viewHolder, newState);
    }

    @Override
    public void c(RecyclerView recyclerView, df viewHolder) {
        // Restores full opacity and clears the swipe background, so a reused holder does not keep
        // them.
        super.c(recyclerView, viewHolder);
        viewHolder.a.setAlpha(1.0F);
        if (viewHolder instanceof SwipeItem) {
            ((SwipeItem) viewHolder).clearSwipeState();
        }

    }
}
