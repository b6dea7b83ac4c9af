/*
 * Reloads the shared recentApps list from the launcher store on the main handler. It walks the
 * list from the end, so removals keep unvisited indexes valid, and deletes uninstalled apps from
 * both list and store. Unlike RecentAppsCleaner it keeps ignored packages, and an exception ends
 * the run quietly.
 */
package com.calnozo.locker.lockscreen;

import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;
import com.calnozo.locker.utils.AppUtils;

class RecentAppsPruner implements Runnable {

    final LockScreenManager owner;

    RecentAppsPruner(LockScreenManager manager) {
        owner = manager;
    }

    public void run() {
        try {
            owner.appLauncherStore.loadTopApps(LockScreenManager.recentApps);
            for (int i = LockScreenManager.recentApps.size() - 1; i >= 0; i--) {
                AppItem entry = LockScreenManager.recentApps.get(i);
                if (!AppUtils.isAppInstalled(owner.context, entry.pkgName)) {
                    LockScreenManager.recentApps.remove(i);
                    owner.appLauncherStore.deleteByPackage(entry.pkgName);
                }
            }
        } catch (Exception e) {
        }
    }
}
