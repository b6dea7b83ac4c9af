/*
 * Item-click listener for the recent-apps list: it reads the package name at the clicked position
 * in LockScreenManager.recentApps and hands it to the owning DragToolCellLayout.
 */
package com.calnozo.locker.ui.lockscreen;

import android.view.View;
import android.widget.AdapterView;

import com.calnozo.locker.lockscreen.LockScreenManager;

class AppItemClickListener implements AdapterView.OnItemClickListener {

    AppItemClickListener(DragToolCellLayout dragToolCellLayout) {
        super();
        layout = dragToolCellLayout;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The list position is used directly as an index into recentApps, so the list must show
        // the apps in that same order.
        String s = LockScreenManager.recentApps.get(i).pkgName;
        DragToolCellLayout.access$5600(layout, s);
    }

    final DragToolCellLayout layout;
}
