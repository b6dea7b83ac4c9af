/*
 * Runs on the UI thread for LockStyleFragment.applyPendingStyle, passing the held style and the
 * fragment's selectedPosition, read at run time, to handleStyleAction.
 */
package com.calnozo.locker.activity.lockstyle;

import com.calnozo.locker.activity.lockstyle.model.LockStyle;

class ApplyStyleRunnable implements Runnable {
    final LockStyle style;
    final LockStyleFragment owner;

    ApplyStyleRunnable(LockStyleFragment owner, LockStyle style) {
        this.owner = owner;
        this.style = style;
    }

    @Override
    public void run() {
        this.owner.handleStyleAction(this.style, this.owner.selectedPosition);
    }
}
