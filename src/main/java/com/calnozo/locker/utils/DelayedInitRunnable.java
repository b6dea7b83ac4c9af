/*
 * Runnable that runs AppUtils.initApp with the context captured when it was built.
 */
package com.calnozo.locker.utils;

import android.content.Context;

final class DelayedInitRunnable implements Runnable {
    final Context context;

    DelayedInitRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AppUtils.initApp(this.context);
    }
}
