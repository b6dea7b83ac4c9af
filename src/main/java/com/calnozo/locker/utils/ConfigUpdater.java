/*
 * Drives the remote configuration refresh. buildConfigUrl fills the version code, device id and
 * campaign into the query, and fetchConfiguration queues a Volley string request whose reply goes
 * to RemoteConfigCallback. scheduleConfigUpdate arms a repeating alarm that broadcasts the update
 * action. loadWallpapers and loadLockStyles start list loads whose results go to callbacks that
 * hold the loader.
 */
package com.calnozo.locker.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calnozo.locker.activity.lockstyle.download.PatternListLoader;
import com.calnozo.locker.activity.wallpaper.manager.WallpaperListManager;
import com.calnozo.locker.config.Servers;

public class ConfigUpdater {
    private static String buildConfigUrl(Context context) {
        // This is the fallback. If any lookup below throws, including String.replace rejecting a
        // null device id or campaign, the URL goes out with no query values.
        String url = Servers.of("http://api.lockapp.example") + "/v0/lockheadlines/configuration?";
        try {
            url = (Servers.of("http://api.lockapp.example") + "/v0/lockheadlines/configuration?version_code={0}&device_id={1}&campaign={2}").replace("{0}", String.valueOf(TimeUtils.getVersionCode(context, context.getPackageName()))).replace("{1}", TimeUtils.getDeviceId(context)).replace("{2}", TimeUtils.getCampaign(context));
        } catch (Exception ign) {
        }
        return url;
    }

    public static void fetchConfiguration(Context context) {
        String urlString = buildConfigUrl(context);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(0, urlString, new RemoteConfigCallback(context), new ErrorCallback());
        // Tagging with the class name lets Volley cancel all pending configuration requests
        // together through cancelAll.
        request.setTag((Object) ConfigUpdater.class.getName());
        RequestManager.getInstance().getRequestQueue().add(request);
    }

    static void loadWallpapers(Context context) {
        WallpaperListManager manager = new WallpaperListManager(context);
        // The listener is set before load() starts, so the callback is in place for the first
        // result.
        manager.setListener(new WallpaperListCallback(context, manager));
        manager.load();
    }

    static void loadLockStyles(Context context) {
        PatternListLoader loader = new PatternListLoader(context);
        loader.setListener(new LockStyleListCallback(context, loader));
        loader.loadSuggestions();
    }

    // Repeats the configuration update broadcast every four hours
    public static void scheduleConfigUpdate(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // The first alarm is due now. The pending intent always matches (same action and
            // request code), so calling this again replaces the earlier alarm instead of adding a
            // second one.
            am.setRepeating(1, System.currentTimeMillis(), 14400000, buildUpdatePendingIntent(context));
        }
    }

    private static PendingIntent buildUpdatePendingIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent("com.calnozo.locker.action.ACTION_UODATE_CONFIGURATION"), 134217728);
    }
}
