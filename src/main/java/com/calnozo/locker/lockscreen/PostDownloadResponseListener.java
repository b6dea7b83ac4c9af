package com.calnozo.locker.lockscreen;

import com.a.a.z;

/**
 * Callback ignores its argument; nothing is done with it.
 */
class PostDownloadResponseListener implements z<String> {
    final LockScreenManager owner;

    PostDownloadResponseListener(LockScreenManager manager) {
        owner = manager;
    }

    @Override
    public void a(String response) {
    }
}
