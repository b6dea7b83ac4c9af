/*
 * Opens the tab screen, then finishes the calling protect screen so that back navigation doesn't
 * return to it.
 */
package com.calnozo.locker.activity.applock;

import android.content.Intent;

class LaunchTabRunnable implements Runnable {

    final ApplockProtectActivity activity;

    LaunchTabRunnable(ApplockProtectActivity applockProtectActivity_)
    {
        this.activity = applockProtectActivity_;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, ApplockTabActivity.class);
        this.activity.startActivity(intent);
        // Finished after the start request, so the new screen is already requested when this one
        // closes.
        this.activity.finish();
    }

}
