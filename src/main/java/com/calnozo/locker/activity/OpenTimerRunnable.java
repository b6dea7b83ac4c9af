/*
 * Runnable that starts TimerActivity with the host MainActivity as context, so no new-task flag is
 * needed.
 */
package com.calnozo.locker.activity;

import android.content.Intent;

import com.calnozo.locker.activity.plugin.timer.TimerActivity;

class OpenTimerRunnable implements Runnable {
    final MainActivity host;

    OpenTimerRunnable(MainActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        Intent startIntent = new Intent(host, TimerActivity.class);
        host.startActivity(startIntent);
    }
}
