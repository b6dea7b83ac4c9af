/*
 * Delayed task that sets a TextView's text to a string resource when run; PasswordLockLayout posts
 * it to put back a label after a temporary notice.
 */
package com.calnozo.locker.ui.lockscreen;

import android.widget.TextView;

class DelayedTextRunnable implements Runnable {
    final PasswordLockLayout layout;
    final int resId;
    final TextView view;

    DelayedTextRunnable(PasswordLockLayout layout, TextView view, int resId) {
        this.layout = layout;
        this.view = view;
        this.resId = resId;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.view.setText(this.resId);
    }
}
