/*
 * Turns each delayed CHECK_ALL message into one poll of the owning PatternDownloader; messages
 * whose owner is already null are dropped.
 */
package com.calnozo.locker.activity.lockstyle.download;

import android.os.Message;

import com.calnozo.locker.ui.WeakHandler;

public class DownloadHandler extends WeakHandler {
    public DownloadHandler(Object owner) {
        super(owner);
    }

    /**
     * Message code the downloader posts to itself, two seconds ahead, for each poll while polling
     * is active.
     */
    static final int CHECK_ALL = 1001;

    @Override
    protected void dispatchMessage(Object owner, Message msg) {
        if (owner == null) {
            return;
        }

        switch (msg.what) {
            case CHECK_ALL:
                PatternDownloader downloader = (PatternDownloader)owner;
                downloader.pollDownloads();
                break;

        }
    }
}
