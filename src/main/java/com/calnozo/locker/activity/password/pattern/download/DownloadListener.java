/*
 * Callbacks a download owner receives: state changes keyed by item id, and progress keyed by
 * download URI.
 */
package com.calnozo.locker.activity.password.pattern.download;

public interface DownloadListener {
    void onStateChanged(int id, int state, int progress);

    void onProgress(String uri, int state, int progress, String title);
}
