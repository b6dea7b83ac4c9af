/*
 * Relays the system's download-complete broadcast to its PatternDownloader, which then reports
 * that download to its listener as finished. The registered flag makes register and unregister
 * idempotent, so repeated start and stop calls never register the receiver twice or unregister one
 * that is not registered.
 */
package com.calnozo.locker.activity.lockstyle.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final PatternDownloader owner;
    private boolean registered = false;

    DownloadCompleteReceiver(PatternDownloader owner) {
        this.owner = owner;
    }

    public void register() {
        if (!registered) {
            registered = true;

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

            owner.context.registerReceiver(DownloadCompleteReceiver.this, intentFilter);
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            owner.context.unregisterReceiver(DownloadCompleteReceiver.this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to -1 when the broadcast carries no id; the value is passed on unchecked and
        // becomes the id filter of the downloader's query.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        PatternDownloader.handleDownloadComplete(owner, id);
    }
}
