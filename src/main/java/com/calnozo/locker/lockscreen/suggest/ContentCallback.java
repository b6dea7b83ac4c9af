/*
 * Receives FeedManager's result codes for hotwords and sidebar requests, one method each.
 */
package com.calnozo.locker.lockscreen.suggest;

public interface ContentCallback {
    void onHotwordsResult(int code);

    void onSidebarResult(int code);
}
