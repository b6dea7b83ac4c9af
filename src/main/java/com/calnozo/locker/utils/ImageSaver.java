/*
 * Scales a bitmap and writes it as a JPEG through AppUtils.saveBitmap. It is either fitted within
 * the screen for the share image, or decoded from a wallpaper file and stretched to a multiple of
 * the screen. Each method recycles only the bitmaps it created itself, so a bitmap handed in by
 * the caller stays usable.
 */
package com.calnozo.locker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Writes the image that a share hands to other apps, at AppUtils.getShareImagePath.
 */
public class ImageSaver {

    /**
     * The bitmap is scaled down to fit the screen first, keeping its proportions; a smaller one is
     * written as it is. Returns false when the file could not be written.
     */
    public static boolean saveBitmap(Context context, ScreenConfig screen, Bitmap bitmap) {
        // The smaller of the two ratios makes both sides fit: a 2160 x 1920 bitmap on a 1080 x
        // 1920 screen gives min(0.5, 1.0) = 0.5 and becomes 1080 x 960, while a 540 x 960 one
        // gives 2 and is kept.
        float scale = Math.min((float) screen.screenWidth / bitmap.getWidth(), (float) screen.screenHeight / bitmap.getHeight());
        Bitmap image = bitmap;
        if (scale < 1f) {
            image = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        boolean saved = AppUtils.saveBitmap(AppUtils.getShareImagePath(context), image, Bitmap.CompressFormat.JPEG);
        // Only the scaled copy is recycled, because the bitmap passed in belongs to the caller.
        if (image != bitmap) {
            image.recycle();
        }
        return saved;
    }

    /**
     * Writes the lock screen's picture for a share: the wallpaper file at source, scaled to scale
     * times the screen, to target. The unlock and main-screen styles are passed along with it but
     * are not drawn. Returns false when nothing was written.
     */
    public static boolean save(Context context, String source, int unlockStyle, int mainScreenStyle, String target, float scale) {
        ScreenConfig screen = ScreenConfig.getInstance();
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) {
            return false;
        }
        // Width and height are set separately, so the wallpaper's proportions are not kept: a
        // scale of 0.5 on a 1080 x 1920 screen gives 540 x 960.
        int width = Math.round(screen.screenWidth * scale);
        int height = Math.round(screen.screenHeight * scale);
        Bitmap image = Bitmap.createScaledBitmap(bitmap, width, height, true);
        boolean saved = AppUtils.saveBitmap(target, image, Bitmap.CompressFormat.JPEG);
        // createScaledBitmap returns the source itself when the size already matches. So the copy
        // is recycled only when it differs, and the decoded bitmap is recycled once, below.
        if (image != bitmap) {
            image.recycle();
        }
        bitmap.recycle();
        return saved;
    }
}
