package com.calnozo.locker.activity.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calnozo.locker.activity.wallpaper.manager.WallPaper;
import com.calnozo.locker.R;

class OnlineWallpaperTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final WallpaperOnlinePreviewActivity activity;
    final boolean apply;
    final String path;
    final WallPaper paper;
    final String fileName;

    OnlineWallpaperTarget(WallpaperOnlinePreviewActivity wallpaperOnlinePreviewActivity, int i, int i2, WallPaper wallPaper, boolean apply, String str, String str2) {
        super(i, i2);
        this.activity = wallpaperOnlinePreviewActivity;
        this.paper = wallPaper;
        this.apply = apply;
        this.path = str;
        this.fileName = str2;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> dVar) {
        // Replaces any earlier downloadTask reference. THREAD_POOL_EXECUTOR lets it run alongside
        // other AsyncTasks instead of queuing on the serial default.
        this.activity.downloadTask = new WallpaperSaveTask(this.activity, this.paper, this.apply, this.path, this.fileName);
        this.activity.downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{bitmap});
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        // On failure no save task starts. A short toast reports the error after
        // clearMemory() runs on the Glide instance.
        super.onLoadFailed(exception, drawable);
        Glide.get((Context) this.activity).clearMemory();
        Toast.makeText(this.activity, R.string.toast_network_error, 0).show();
    }
}
