/*
 * Glide target for the splash screen that receives a downloaded image file and decodes it into a
 * bitmap shown in the given ImageView. Load failures are passed unchanged to RequestFutureTarget.
 */
package com.calnozo.locker.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

import java.io.File;

class SplashImageTarget extends RequestFutureTarget<File, File> {


    final ImageView imageView;
    final SplashActivity activity;

    SplashImageTarget(SplashActivity splashActivity, Handler handler, int width, int height, ImageView imageView) {
        super(handler, width, height);
        this.activity = splashActivity;
        this.imageView = imageView;
    }

    @Override
    public synchronized void onResourceReady(File bitmap, GlideAnimation<? super File> anim) {
        // decodeFile reads the image at full size on this thread; if decoding fails it returns
        // null, and the view shows no bitmap.
        imageView.setImageBitmap(BitmapFactory.decodeFile(bitmap.getAbsolutePath()));
    }

    @Override
    public synchronized void onLoadFailed(Exception e, Drawable color) {

        super.onLoadFailed(e, color);
    }
}
