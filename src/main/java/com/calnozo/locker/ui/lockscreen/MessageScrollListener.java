/*
 * Scroll listener for the notice list that shows or hides the two shadow views of its
 * LockScreenBase after each scroll.
 */
package com.calnozo.locker.ui.lockscreen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 消息的滑动事件监听器
 */
class MessageScrollListener extends RecyclerView.OnScrollListener {

    MessageScrollListener(LockScreenBase lockScreenBase) {
        super();
        base = lockScreenBase;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i) {
        super.onScrollStateChanged(recyclerview, i);
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j) {
        super.onScrolled(recyclerview, i, j);
        // The checks run in order. At the top only leftShadow is hidden; at the bottom only
        // rightShadow is hidden; in between, any vertical movement shows both. A list that can
        // scroll neither way only ever takes the first branch.
        if (!recyclerview.canScrollVertically(-1)) {
            base.leftShadow.setVisibility(View.GONE);
        } else if (!recyclerview.canScrollVertically(1)) {
            base.rightShadow.setVisibility(View.GONE);
        } else if (j != 0) {
            base.leftShadow.setVisibility(0);
            base.rightShadow.setVisibility(0);
        }
    }

    final LockScreenBase base;
}
