package com.calnozo.locker.lockscreen;

import com.calnozo.locker.service.LockScreenService;

/**
 * Reloads LockScreenService.messagingApps from the stored notification apps; errors are ignored.
 */
class NotificationClearTask implements Runnable {
    final LockScreenManager owner;

    NotificationClearTask(LockScreenManager manager) {
        owner = manager;
    }

    public void run() {
        try {
            owner.notificationStore.loadPackageNames(LockScreenService.messagingApps);
        } catch (Exception e) {
        }
    }
}
