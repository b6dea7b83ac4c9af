/*
 * Prepares the wallpaper during the splash screen. On the default background it installs the
 * bundled default, then rebuilds the blur and refreshes the locker service; otherwise it reapplies
 * the stored wallpaper file.
 */
package com.calnozo.locker.activity;

import android.graphics.Bitmap;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.image.BitmapCache;

class SplashWallpaperTask implements Runnable {
    final SplashActivity activity;

    SplashWallpaperTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This branch runs only while the stored default differs from the asset path; writing that
        // path afterwards sends later splash runs to the other branch.
        if (activity.lockPrefs.getInt("CURRENT_BACKGROUND_INDEX", 0) == 0 && !activity.lockPrefs.getString("DEFAULT_WALLPAPER_PREF", "").equals("file:///android_asset/wallpaper/default_wallpaper_4.jpg")) {
            activity.loadDefaultWallpaper();
            activity.lockPrefs.putString("DEFAULT_WALLPAPER_PREF", "file:///android_asset/wallpaper/default_wallpaper_4.jpg");
            AppUtils.updateWallpaperBlur(activity);
            AppUtils.refreshLockerService(activity);
        } else {
            Bitmap bitmap = BitmapCache.decodeBitmap(null, AppUtils.getWallpaperPath(LockerApplication.getInstance()),
                    ScreenConfig.getInstance().screenWidth, ScreenConfig.getInstance().screenHeight);
            AppUtils.applyWallpaper(activity, bitmap);
            // The decoded copy is recycled after applyWallpaper returns; a failed decode passes
            // null to it.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
