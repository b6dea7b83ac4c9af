/*
 * Refreshes the lock screen's blurred wallpaper from a newly loaded bitmap, with the level taken
 * from lockPreferences' blur progress divided by ten. At level 1 or more a cached background blur
 * is shown as is; only on a cache miss is a new one made, cached and shown, and a fresh lock blur
 * derived from it. At level 0 with blur enabled, the lock blur is rebuilt from the raw bitmap on
 * each call.
 */
package com.calnozo.locker.ui.lockscreen;

import android.graphics.Bitmap;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.image.BitmapCache;
import com.calnozo.locker.utils.image.BitmapCallback;
import com.calnozo.locker.utils.image.BlurHelper;

class WallpaperBlurListener implements BitmapCallback {
    final LockScreen screen;

    WallpaperBlurListener(LockScreen s) {
        this.screen = s;
    }

    @Override
    public void onBitmapLoaded(Bitmap b) {
        int blurProgress = (this.screen.lockPreferences.getInt("BACKGROUND_BLUR_PROGRESS", 0)) / 10;
        if (blurProgress >= 1) {
            // On a cache hit the loaded bitmap b is not used and the lock blur is left as it is.
            Bitmap blur = BitmapCache.getInstance(LockerApplication.getInstance()).get("KEY_WALLPAPER_BG_BLUR");
            if (blur != null && !blur.isRecycled()) {
                this.screen.wallpaperView.setImageBitmap(blur);
            } else if (b != null && !b.isRecycled()) {
                blur = BlurHelper.blur(b, blurProgress);
                if (blur != null && !blur.isRecycled()) {
                    BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BG_BLUR", blur);
                    this.screen.wallpaperView.setImageBitmap(blur);
                    // The old lock blur is recycled once its replacement is shown. If the new
                    // blur fails, the old one stays.
                    if (this.screen.blurEnabled) {
                        Bitmap oldLockBlur = BitmapCache.getInstance(LockerApplication.getInstance()).get("KEY_WALLPAPER_BLUR");
                        Bitmap lockBlur = BlurHelper.blur(blur);
                        if (lockBlur != null && !lockBlur.isRecycled()) {
                            BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BLUR", lockBlur);
                            this.screen.setBlurBitmap(lockBlur);
                            // The identity check keeps the bitmap just cached from being recycled
                            // if the blur helper returned the same object that was already cached.
                            if (oldLockBlur != null && oldLockBlur != lockBlur && !oldLockBlur.isRecycled()) {
                                oldLockBlur.recycle();
                            }
                        }
                    }
                }
            }
        } else if (this.screen.blurEnabled) {
            Bitmap oldLockBlur = BitmapCache.getInstance(LockerApplication.getInstance()).get("KEY_WALLPAPER_BLUR");
            // Nothing is reused from the cache in this branch, so each call blurs the raw bitmap
            // again.
            Bitmap lockBlur = BlurHelper.blur(b);
            if (lockBlur != null && !lockBlur.isRecycled()) {
                BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BLUR", lockBlur);
                this.screen.setBlurBitmap(lockBlur);
                if (oldLockBlur != null && oldLockBlur != lockBlur && !oldLockBlur.isRecycled()) {
                    oldLockBlur.recycle();
                }
            }
        }

    }
}
