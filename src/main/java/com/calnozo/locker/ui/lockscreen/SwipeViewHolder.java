/*
 * Holder that tints its row by swipe direction: 4 shows dview_add_bg and 8 dview_del_bg, other
 * values leave the background as is; clearSwipeState sets a transparent color.
 */
package com.calnozo.locker.ui.lockscreen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnozo.locker.R;

public class SwipeViewHolder extends RecyclerView.ViewHolder implements SwipeItem {
    public SwipeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setSwipeDirection(int direction) {
        if (direction == 4) {
            this.itemView.setBackgroundResource(R.drawable.dview_add_bg);
        } else if (direction == 8) {
            this.itemView.setBackgroundResource(R.drawable.dview_del_bg);
        }

    }

    @Override
    public void clearSwipeState() {
        // Color 0 is fully transparent and replaces any drawable set earlier.
        this.itemView.setBackgroundColor(0);
    }
}
