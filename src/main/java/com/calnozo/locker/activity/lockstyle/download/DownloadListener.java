/*
 * Callbacks through which the downloader pushes status changes per link and per list position.
 */
package com.calnozo.locker.activity.lockstyle.download;

public interface DownloadListener {
    public void onDownloadUpdate(String link, int status, String title);
    public void onStatusChanged(int position, int status);
}
