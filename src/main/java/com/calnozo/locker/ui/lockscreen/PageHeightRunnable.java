/*
 * Posted by removeMessage. Reports the item count and the capped message height to the listener,
 * and hides both shadows when the remaining messages are shorter than the list, since there is
 * then nothing left to scroll.
 */
package com.calnozo.locker.ui.lockscreen;

import android.view.View;

/**
 * 页总高处理器
 */
class PageHeightRunnable implements Runnable {

    PageHeightRunnable(LockScreenBase lockScreenBase) {
        super();
        base = lockScreenBase;
    }

    @Override
    public void run() {
        int i = base.getCurPageHeight();
        base.messageChangeListener.onMessagesRemoved(base.messageAdapter.getItemCount(), i);
        if (i < base.messageWorkSpace.getHeight()) {
            base.leftShadow.setVisibility(View.GONE);
            base.rightShadow.setVisibility(View.GONE);
        }
    }

    final LockScreenBase base;
}
