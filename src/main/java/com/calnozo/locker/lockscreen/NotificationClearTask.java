package com.calnozo.locker.lockscreen;

import com.calnozo.locker.service.LockScreenService;

/**
 * Removes stored notifications for LockScreenService.messagingApps; errors are ignored.
 */
class NotificationClearTask implements Runnable {
    final LockScreenManager owner;

    NotificationClearTask(LockScreenManager manager) {
        owner = manager;
    }

    public void run() {
        try {
            owner.notificationStore.removeNotifications(LockScreenService.messagingApps);
        } catch (Exception e) {
        }
    }
}
