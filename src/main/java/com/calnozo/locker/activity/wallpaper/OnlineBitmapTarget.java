package com.calnozo.locker.activity.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.h_2;

/**
 * Loads at the given width and height, then passes the bitmap with its url to shareBitmap.
 */
class OnlineBitmapTarget extends com.bumptech.glide.g.b.g<Bitmap> {
    final WallpaperOnlinePreviewActivity activity;
    final String url;

    OnlineBitmapTarget(WallpaperOnlinePreviewActivity wallpaperOnlinePreviewActivity, int i, int i2, String str) {
        super(i, i2);
        this.activity = wallpaperOnlinePreviewActivity;
        this.url = str;
    }

    @Override
    public void a(Bitmap bitmap, com.bumptech.glide.g.a.d<? super Bitmap> dVar) {
        this.activity.shareBitmap(this.url, bitmap);
    }

    @Override
    public void a(Exception exception, Drawable drawable) {
        super.a(exception, drawable);
        h_2.a((Context) this.activity).h();
    }
}
