/*
 * Glide target of size w by h that delivers a loaded bitmap to a ShuffleWallpaperLayout. On
 * success it stores the bitmap as previewBitmap, applies it to the lock screen if one is set, and
 * starts the exit. On failure it shows the fallback.
 */
package com.calnozo.locker.ui.lockscreen;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

class WallpaperTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    public WallpaperTarget(ShuffleWallpaperLayout shuffleLayout, int w, int h) {
        super(w, h);
        layout = shuffleLayout;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable drawable) {
        super.onLoadFailed(e, drawable);
        if (e != null) {
            e.printStackTrace();
        }
        layout.showFallback();
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation d) {
        // A result that arrives after isExiting is set is ignored entirely: nothing is stored,
        // applied or exited.
        if (layout.isExiting) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            layout.previewBitmap = bitmap;
            if (layout.lockScreen != null) {
                layout.lockScreen.applyWallpaperBitmap(bitmap);
            }
        }
        // Runs even when the bitmap is null or recycled, so the exit starts for any result that is
        // not ignored.
        layout.startExit();
    }

    final ShuffleWallpaperLayout layout;
}
