/*
 * Applies a loaded wallpaper bitmap to the lock screen, preferring blurred versions already in
 * BitmapCache. The stored blur progress divided by ten sets the background blur level; the lock
 * blur for setBlurBitmap is derived from the background blur when that exists, or from the raw
 * bitmap otherwise. Unlike WallpaperBlurListener it reuses any cached lock blur and never recycles
 * bitmaps.
 */
package com.calnozo.locker.ui.lockscreen;

import android.graphics.Bitmap;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.image.BitmapCache;
import com.calnozo.locker.utils.image.BitmapCallback;
import com.calnozo.locker.utils.image.BlurHelper;

class WallpaperBlurFallbackListener implements BitmapCallback {
    final LockScreen screen;

    WallpaperBlurFallbackListener(LockScreen s) {
        this.screen = s;
    }

    @Override
    public void onBitmapLoaded(Bitmap b) {
        // Integer division: stored values 0 to 9 give level 0 and skip background blur, while 35
        // gives level 3.
        int blurProgress = (new PreferenceStore(screen.context)).getInt("BACKGROUND_BLUR_PROGRESS", 0) / 10;

        if (blurProgress >= 1) {
            Bitmap bgBlur = BitmapCache.getInstance(LockerApplication.getInstance()).get("KEY_WALLPAPER_BG_BLUR");
            if (bgBlur != null && !bgBlur.isRecycled()) {
                this.screen.wallpaperView.setImageBitmap(bgBlur);
            } else if (b != null && !b.isRecycled()) {
                bgBlur = BlurHelper.blur(b, blurProgress);
                if (bgBlur != null && !bgBlur.isRecycled()) {
                    BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BG_BLUR", bgBlur);
                    this.screen.wallpaperView.setImageBitmap(bgBlur);
                }
            }

            // If the cache missed and the loaded bitmap was null or recycled, bgBlur stays null
            // and no lock blur is made in this branch.
            if (this.screen.blurEnabled && bgBlur != null && !bgBlur.isRecycled()) {
                Bitmap lockBlur = BitmapCache.getInstance(LockerApplication.getInstance()).get("KEY_WALLPAPER_BLUR");
                if (lockBlur != null && !lockBlur.isRecycled()) {
                    this.screen.setBlurBitmap(lockBlur);
                } else {
                    lockBlur = BlurHelper.blur(bgBlur);
                    if (lockBlur != null && !lockBlur.isRecycled()) {
                        BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BLUR", lockBlur);
                        this.screen.setBlurBitmap(lockBlur);
                    }
                }
            }
        } else if (this.screen.blurEnabled) {
            Bitmap lockBlur = BitmapCache.getInstance(LockerApplication.getInstance()).get("KEY_WALLPAPER_BLUR");
            if (lockBlur != null && !lockBlur.isRecycled()) {
                this.screen.setBlurBitmap(lockBlur);
            } else if (b != null && !b.isRecycled()) {
                lockBlur = BlurHelper.blur(b);
                if (lockBlur != null && !lockBlur.isRecycled()) {
                    BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BLUR", lockBlur);
                    this.screen.setBlurBitmap(lockBlur);
                }
            }
        }
    }
}
