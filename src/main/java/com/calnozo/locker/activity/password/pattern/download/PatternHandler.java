/*
 * Handles the downloader's poll timer: each WHAT_TIMER message calls onPoll on the owner held
 * through WeakHandler, and other codes are ignored.
 */
package com.calnozo.locker.activity.password.pattern.download;

import android.os.Message;

import com.calnozo.locker.ui.WeakHandler;

public class PatternHandler extends WeakHandler {
    private static final int WHAT_TIMER = 1001;

    public PatternHandler(Object owner) {
        super(owner);
    }

    @Override
    protected void dispatchMessage(Object owner, Message msg) {
        // When the owner passed in is null, the message is dropped and nothing is polled.
        if (null != owner) {
            switch (msg.what) {
                case WHAT_TIMER:
                    ((PatternDownloader) owner).onPoll();
                    break;

                default:
                    break;
            }
        }
    }
}
