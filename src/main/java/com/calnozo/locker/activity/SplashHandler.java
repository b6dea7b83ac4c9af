/*
 * Moves from the splash screen to the main activity when it receives message 0. It passes on the
 * splash notification id, and adds an update request when that id is 1.
 */
package com.calnozo.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SplashHandler extends Handler {
    /**
     * The weak reference lets a finished splash activity be garbage-collected while a message
     * waits; once the reference is cleared, the message does nothing.
     */
    private final WeakReference<Activity> activityRef;

    public SplashHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        if (activityRef.get() != null) {
            switch (message.what) {
                case 0:
                    Intent intent = new Intent(activityRef.get(), MainActivity.class);
                    intent.addFlags(67108864);
                    intent.putExtra("EXTRA_NOTIFICATION", SplashActivity.notificationId);
                    if (SplashActivity.notificationId == 1) {
                        intent.putExtra("EXTRA_NEED_UPDATE", true);
                    }
                    activityRef.get().startActivity(intent);
                    activityRef.get().finish();
                    return;
                default:
                    return;
            }
        }
    }
}
