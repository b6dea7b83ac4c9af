/*
 * Tab listener that records a statistics event, with the name passed exactly as written, each time
 * page index 1 is selected; other indexes record nothing.
 */
package com.calnozo.locker.activity;

import com.calnozo.locker.ztui.bottomNavigation.TabSelectListener;

class WallpaperCountListener implements TabSelectListener {
    final MainActivity host;

    WallpaperCountListener(MainActivity host) {
        this.host = host;
    }

    @Override
    public void onPageChanged(int index) {
        switch (index) {
            case 1:
                host.statsManager.trackEvent("\u8fdb\u5165\u58c1\u7eb8\u7684\u6b21\u6570");
                break;
        }
    }
}
