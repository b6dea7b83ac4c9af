/*
 * Does the same navigation as SplashHandler when run: it opens the main activity with the splash
 * notification id, flags an update when that id is 1, then finishes the splash screen.
 */
package com.calnozo.locker.activity;

import android.content.Intent;

class SplashNavigateTask implements Runnable {
    final SplashActivity activity;

    SplashNavigateTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(67108864);
        intent.putExtra("EXTRA_NOTIFICATION", SplashActivity.notificationId);
        if (SplashActivity.notificationId == 1) {
            intent.putExtra("EXTRA_NEED_UPDATE", true);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
