/*
 * Posted by addNotice. Reports the adapter's item count and the current message height to the
 * listener, which addNotice checked to be non-null before posting.
 */
package com.calnozo.locker.ui.lockscreen;

class PageChangedRunnable implements Runnable {

    PageChangedRunnable(LockScreenBase lockScreenBase) {
        super();
        base = lockScreenBase;
    }

    @Override
    public void run() {
        base.messageChangeListener.onMessagesAdded(base.messageAdapter.getItemCount(), base.getCurPageHeight());
    }

    final LockScreenBase base;
}
