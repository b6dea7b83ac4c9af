/*
 * Receives FeedManager's result code for each hotwords request, alongside ContentCallback.
 */
package com.calnozo.locker.lockscreen.suggest;

public interface HotwordsCallback {
    void onResult(int code);
}
