/*
 * Watches global layout changes of one view and shows or hides the layout of ChooseLockBackup,
 * depending on how much shorter that view is than its root view.
 */
package com.calnozo.locker.activity.password;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChooseLockBackup backup;
    final View view;

    LayoutReadyListener(ChooseLockBackup backup, View view) {
        this.backup = backup;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // The threshold scales with density. For example, with density 2.0 the limit is 200 px, so
        // a 600 px gap hides the layout and a 50 px gap shows it.
        int heightDiff = this.view.getRootView().getHeight() - this.view.getHeight();
        // hide the layout while the soft keyboard takes up the screen
        if (heightDiff > 100.0F * this.backup.lockManager.density) {
            this.backup.layout.setVisibility(View.GONE);
        } else {
            this.backup.layout.setVisibility(View.VISIBLE);
        }
    }
}
