/*
 * Passes the system download manager's completion broadcasts to a PatternDownloader, which looks
 * up the finished download by its id and reports it to its listener.
 */
package com.calnozo.locker.activity.password.pattern.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class DownloadReceiver extends BroadcastReceiver {

    final PatternDownloader owner;
    /**
     * Makes register and unregister each run once per cycle, since unregistering a receiver that
     * is not registered throws.
     */
    private boolean registered = false;

    DownloadReceiver(PatternDownloader bridge) {
        owner = bridge;
    }

    public void register() {
        if (!registered) {
            IntentFilter filter;
            registered = true;
            filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Registration goes through the owner's context, so the same context must be alive
            // when unregister is called.
            owner.context.registerReceiver(this, filter);
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            owner.context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the id extra yields -1, and that value is still passed on to the
        // query by id.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        owner.reportDownload(downloadId);
    }
}
