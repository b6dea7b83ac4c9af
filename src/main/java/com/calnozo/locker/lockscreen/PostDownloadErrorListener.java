package com.calnozo.locker.lockscreen;

import com.a.a.ae;
import com.a.a.y;

/**
 * Callback does nothing, so failures pass silently.
 */
class PostDownloadErrorListener implements y {
    final LockScreenManager owner;

    PostDownloadErrorListener(LockScreenManager manager) {
        owner = manager;
    }

    @Override
    public void a(ae error) {
    }
}
