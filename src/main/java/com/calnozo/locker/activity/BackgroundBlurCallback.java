/*
 * Blurs a newly loaded wallpaper for the background view using the activity's current blur
 * setting. One result is cached under a fixed key, so repeated loads either reuse it or replace
 * it.
 */
package com.calnozo.locker.activity;

import android.graphics.Bitmap;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.image.BitmapCache;
import com.calnozo.locker.utils.image.BitmapCallback;
import com.calnozo.locker.utils.image.BlurHelper;

class BackgroundBlurCallback implements BitmapCallback {
    final BlurWallpaperActivity activity;

    BackgroundBlurCallback(BlurWallpaperActivity blurWallpaperActivity) {
        activity = blurWallpaperActivity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The radius is the setting divided by ten, rounded down: 35 gives 3, and anything under
        // 10 gives 0, which leaves the view untouched.
        int radiusProgress = activity.blurRadius / 10;
        if (radiusProgress >= 1) {
            Bitmap bgBlurWallpaper = BitmapCache.getInstance(LockerApplication.getInstance()).get("KEY_WALLPAPER_BG_BLUR");
            if (bgBlurWallpaper == null || bgBlurWallpaper.isRecycled()) {
                bgBlurWallpaper = BlurHelper.blur(bitmap, radiusProgress);
                if (bgBlurWallpaper != null && !bgBlurWallpaper.isRecycled()) {
                    BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BG_BLUR", bgBlurWallpaper);
                    activity.backgroundView.setImageBitmap(bgBlurWallpaper);
                }
            } else if (!(bitmap == null || bitmap.isRecycled())) {
                bgBlurWallpaper.recycle();
                bgBlurWallpaper = BlurHelper.blur(bitmap, radiusProgress);
                if (bgBlurWallpaper != null && !bgBlurWallpaper.isRecycled()) {
                    BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BG_BLUR", bgBlurWallpaper);
                    activity.backgroundView.setImageBitmap(bgBlurWallpaper);
                }
            } else {
                // Without a usable source bitmap, the cached blur is shown as it is.
                activity.backgroundView.setImageBitmap(bgBlurWallpaper);
            }
        }
    }
}
