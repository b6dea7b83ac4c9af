/*
 * Builds the foreground blur once an image has loaded. When a saved radius applies, it blurs the
 * background blur a second time; otherwise it blurs the raw image. It then caches the result and
 * shows it.
 */
package com.calnozo.locker.activity;

import android.graphics.Bitmap;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.image.BitmapCache;
import com.calnozo.locker.utils.image.BitmapCallback;
import com.calnozo.locker.utils.image.BlurHelper;

class BlurredWallpaperCallback implements BitmapCallback {
    final BlurWallpaperActivity activity;

    BlurredWallpaperCallback(BlurWallpaperActivity blurWallpaperActivity) {
        activity = blurWallpaperActivity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Bitmap blurredBitmap;

        // Uses the saved progress, not the live blurRadius: a stored 25 gives radius 2, and
        // anything below 10 gives 0, which leads to the single-argument blur of the raw bitmap.
        int radiusProgress = activity.prefs.getInt("BACKGROUND_BLUR_PROGRESS", 0) / 10;
        if (radiusProgress >= 1) {
            Bitmap bgBlurWallpaper = BitmapCache.getInstance(LockerApplication.getInstance()).get("KEY_WALLPAPER_BG_BLUR");
            // Builds and caches the background blur only when no usable one is cached, so the
            // background view and this view share it.
            if (bgBlurWallpaper == null || (bgBlurWallpaper != null && bgBlurWallpaper.isRecycled())) {
                bgBlurWallpaper = BlurHelper.blur(bitmap, radiusProgress);
                if (bgBlurWallpaper != null && !bgBlurWallpaper.isRecycled()) {
                    BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BG_BLUR", bgBlurWallpaper);
                }
            }
            blurredBitmap = BlurHelper.blur(bgBlurWallpaper);
        } else {
            blurredBitmap = BlurHelper.blur(bitmap);
        }
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BLUR", blurredBitmap);
            activity.blurView.setImageBitmap(blurredBitmap);
        }
    }
}
