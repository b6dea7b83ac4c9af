/*
 * Glide target that loads an online wallpaper as a Bitmap of a fixed size and passes it, with its
 * source url, to WallpaperOnlinePreviewActivity.saveBitmap. On failure it clears Glide's memory
 * cache instead.
 */
package com.calnozo.locker.activity.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

/**
 * Loads at the given width and height, then passes the bitmap with its url to saveBitmap.
 */
class OnlineBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final WallpaperOnlinePreviewActivity activity;
    final String url;

    /**
     * i and i2 go to SimpleTarget as the requested width and height, and str is kept as url.
     */
    OnlineBitmapTarget(WallpaperOnlinePreviewActivity wallpaperOnlinePreviewActivity, int i, int i2, String str) {
        super(i, i2);
        this.activity = wallpaperOnlinePreviewActivity;
        this.url = str;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> dVar) {
        this.activity.saveBitmap(this.url, bitmap);
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        super.onLoadFailed(exception, drawable);
        // No callback reaches the activity on failure, so saveBitmap is not called for this url.
        Glide.get((Context) this.activity).clearMemory();
    }
}
