/*
 * Listens for the wallpaper-download-receive broadcast while registered on the owning
 * WallpaperLocalActivity, and hands the DOWNLOAD_FILENAME extra to applyWallpaper with false.
 * register and unregister flip the registered flag, so a repeated call does nothing and the
 * registerReceiver and unregisterReceiver calls stay paired.
 */
package com.calnozo.locker.activity.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class DownloadReceiver extends BroadcastReceiver {
    final WallpaperLocalActivity activity;
    /**
     * Guards against a second registration, and against unregistering a receiver that was never
     * registered, which makes unregisterReceiver throw IllegalArgumentException.
     */
    boolean registered = false;

    DownloadReceiver(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    public void register() {
        if (!this.registered) {
            this.registered = true;
            this.activity.registerReceiver(this, new IntentFilter("com.calnozo.locker.action.WALLPAPER_DOWNLOAD_RECEIVE"));
        }
    }

    public void unregister() {
        if (this.registered) {
            this.registered = false;
            this.activity.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra is missing, getStringExtra returns null and null is passed on as the file
        // name.
        this.activity.applyWallpaper(intent.getStringExtra("DOWNLOAD_FILENAME"), false);
    }
}
