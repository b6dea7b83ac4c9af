package com.calnozo.locker.lockscreen;

import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;
import com.calnozo.locker.utils.AppUtils;

/**
 * Reloads recentApps from the store. Entries whose app is uninstalled or listed in
 * AppUtils.ignoredPackages are dropped from the list and deleted from the store.
 */
class RecentAppsCleaner implements Runnable {

    final LockScreenManager owner;

    RecentAppsCleaner(LockScreenManager manager) {
        owner = manager;
    }

    public void run() {
        owner.appLauncherStore.loadTopApps(LockScreenManager.recentApps);
        // Walks backwards so remove(i) never shifts entries still to be visited.
        for (int i = LockScreenManager.recentApps.size() - 1; i >= 0; i--) {
            AppItem entry = LockScreenManager.recentApps.get(i);
            if (!AppUtils.isAppInstalled(owner.context, entry.pkgName)
                    || AppUtils.ignoredPackages.contains(entry.pkgName)) {
                LockScreenManager.recentApps.remove(i);
                owner.appLauncherStore.deleteByPackage(entry.pkgName);
            }
        }
    }
}
