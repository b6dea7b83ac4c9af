/*
 * A Volley success listener that parses a JSON remote config, applies it, and starts wallpaper or
 * lock style list loads when the config reports new items and notifications are on.
 */
package com.calnozo.locker.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.calnozo.locker.config.AppConfig;
import com.calnozo.locker.prefs.Preferences;

import org.json.JSONObject;

final class RemoteConfigCallback implements Response.Listener<String> {

    final Context context;

    RemoteConfigCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response) {

        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(response);
            AppConfig config = new AppConfig(obj);
            config.apply(context);
            // WALLPAPER_NOTIFY defaults to true and gates both loads, but the config has already
            // been applied by then whatever its value.
            boolean shouldNotify = new Preferences(context).getBoolean("WALLPAPER_NOTIFY", true);
            if (config.hasNewWallpapers() && shouldNotify) {
                ConfigUpdater.loadWallpapers(context);
            }
            if (config.hasNewLockStyles() && shouldNotify) {
                ConfigUpdater.loadLockStyles(context);
            }
        } catch (Exception ignored) {

        }
    }

}
