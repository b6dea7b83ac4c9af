/*
 * Applies the wallpaper selected in WallpaperLocalActivity's adapter. It decodes a bitmap, saves
 * it, refreshes the blurred version, calls notifyWallpaperChanged and then recycles the bitmap.
 * With finishOnDone set, the activity is closed with RESULT_OK whether those steps worked or not.
 */
package com.calnozo.locker.activity.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.image.BitmapCache;

class WallpaperLocalLoader implements Runnable {
    final WallpaperLocalActivity activity;
    final boolean finishOnDone;

    WallpaperLocalLoader(WallpaperLocalActivity activity, boolean finishOnDone) {
        this.activity = activity;
        this.finishOnDone = finishOnDone;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // Index 1 and above decodes the file at AppUtils.getWallpaperPath, scaled to the
            // screen width and height. Index 0 opens an asset named by that adapter path with its
            // first 22 characters removed.
            if (this.activity.adapter.selectedIndex >= 1) {
                bitmap = BitmapCache.decodeBitmap(null, AppUtils.getWallpaperPath(LockerApplication.getInstance()), ScreenConfig.getInstance().screenWidth, ScreenConfig.getInstance().screenHeight);
            } else {
                bitmap = BitmapFactory.decodeStream(LockerApplication.getInstance().getAssets().open(((String) this.activity.adapter.getPaths().get(this.activity.adapter.selectedIndex)).substring(22)));
            }
            AppUtils.saveWallpaperBitmap(this.activity, bitmap);
            AppUtils.updateWallpaperBlur(this.activity);
            AppUtils.notifyWallpaperChanged(this.activity);
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        } finally {
            // Recycling happens here on every path, including failure. A bitmap left null by a
            // failed decode is skipped.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (this.finishOnDone) {
                this.activity.setResult(-1);
                this.activity.finish();
            }
        }
    }
}
