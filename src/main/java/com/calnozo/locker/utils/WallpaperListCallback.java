/*
 * Handles the result of a wallpaper list load: it saves 320x480 image URLs for the first three
 * wallpapers plus the first one's category, and broadcasts an app message when the first URL
 * differs from the saved one. Every outcome ends by calling release on the manager passed in.
 */
package com.calnozo.locker.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.wallpaper.manager.WallPaper;
import com.calnozo.locker.activity.wallpaper.manager.WallpaperFetchListener;
import com.calnozo.locker.activity.wallpaper.manager.WallpaperListManager;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.prefs.Preferences;

import java.util.List;

final class WallpaperListCallback implements WallpaperFetchListener {

    final Context context;

    final WallpaperListManager listener;

    WallpaperListCallback(Context context, WallpaperListManager listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onWallpapersLoaded(List<WallPaper> wallpapers) {
        try {
            if (wallpapers != null) {
                Preferences prefs = new Preferences(context);

                String previousUrl = prefs.getString("LATEST_WALLPAPER_URL_ONE", "");

                // Fewer than three wallpapers throw here, before any write, so the catch leaves
                // the stored values unchanged.
                WallPaper one = wallpapers.get(0);
                WallPaper two = wallpapers.get(1);
                WallPaper three = wallpapers.get(2);

                // The suffix is appended to the base url, e.g. "img/a" becomes
                // "img/a_320x480.jpg", and the check below compares this suffixed form with the
                // one stored last time.
                String urlOne = one.url + "_320x480.jpg";

                prefs.setString("LATEST_WALLPAPER_URL_ONE", urlOne);
                prefs.setString("LATEST_WALLPAPER_URL_TWO", two.url + "_320x480.jpg");
                prefs.setString("LATEST_WALLPAPER_URL_THREE", three.url + "_320x480.jpg");
                // The category goes to SettingsStore, not to the Preferences that hold the URLs.
                SettingsStore.getInstance(LockerApplication.getInstance()).putString("LATEST_WALLPAPER_CATEGORY", one.category);

                // Broadcasts message type 5 only when a previous URL existed and the first one
                // changed.
                if (!TextUtils.isEmpty(previousUrl) && !previousUrl.equals(urlOne)) {
                    Intent wallIntent = new Intent("com.calnozo.locker.action.ACTION_SHOW_APP_MESSAGE");
                    wallIntent.putExtra("EXTRA_MESSAGE_TYPE", 5);
                    context.sendBroadcast(wallIntent);
                }
            }
        } catch (Exception ignored) {

        }

        this.listener.release();
    }

    @Override
    public void onError() {
        this.listener.release();
    }

    @Override
    public void onEmpty() {
        this.listener.release();
    }

}
