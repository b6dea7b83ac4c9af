/*
 * Runnable that writes a bitmap to the share image location with ImageSaver and posts
 * ShareDoneRunnable to the main handler to hide the loading indicator. It then opens the share
 * flow for the target package.
 */
package com.calnozo.locker.activity.wallpaper;

import android.graphics.Bitmap;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ImageSaver;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.ShareUtils;

class WallpaperShareTask implements Runnable {
    final WallpaperOnlinePreviewActivity activity;
    final Bitmap bitmap;
    final String target;

    WallpaperShareTask(WallpaperOnlinePreviewActivity wallpaperOnlinePreviewActivity, Bitmap bitmap, String str) {
        this.activity = wallpaperOnlinePreviewActivity;
        this.bitmap = bitmap;
        this.target = str;
    }

    @Override
    public void run() {
        ImageSaver.saveBitmap(this.activity, ScreenConfig.getInstance(), this.bitmap);
        // Loading is dismissed once the file is written, before the share call starts.
        // ShareDoneRunnable reaches the activity through this task's activity field.
        LockerApplication.mainHandler.post(new ShareDoneRunnable(this));
        String imagePath = AppUtils.getShareImagePath(this.activity);
        // The com.tencent.mm package goes through shareToWechatTimeline; every other target goes
        // through shareImage.
        if ("com.tencent.mm".equals(this.target)) {
            ShareUtils.shareToWechatTimeline(this.activity, imagePath);
        } else {
            ShareUtils.shareImage(this.activity, this.target, imagePath);
        }
    }
}
