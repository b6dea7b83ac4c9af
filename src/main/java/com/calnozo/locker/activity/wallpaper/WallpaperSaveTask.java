/*
 * Saves a downloaded online wallpaper off the main thread, then updates the preview screen with
 * the outcome. doInBackground writes the full image to path and derives a thumbnail from that
 * file. When apply is set, it also installs the file as the wallpaper; any exception or failed
 * step yields false. onPostExecute runs on the main thread and always hides the loading indicator
 * first. On success it reports the download to the wallpaper's recordUrl, then either closes the
 * preview with a result or refreshes its buttons.
 */
package com.calnozo.locker.activity.wallpaper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.wallpaper.manager.WallPaper;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;

/**
 * Writes an online wallpaper and its thumbnail into the wallpaper folders, and with apply also
 * makes it the lock screen's wallpaper. A saved wallpaper is reported to its record URL.
 */
class WallpaperSaveTask extends AsyncTask<Bitmap, Void, Boolean> {
    final WallpaperOnlinePreviewActivity activity;
    final WallPaper paper;
    final boolean apply;
    final String path;
    final String fileName;

    WallpaperSaveTask(WallpaperOnlinePreviewActivity activity, WallPaper paper, boolean apply, String path, String fileName) {
        this.activity = activity;
        this.paper = paper;
        this.apply = apply;
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    protected Boolean doInBackground(Bitmap... bitmaps) {
        try {
            ScreenConfig screen = ScreenConfig.getInstance();
            // The thumbnail step's return value is not used, so only a failed full-size write or a
            // failed apply makes the task report failure.
            if (!AppUtils.saveBitmap(this.path, bitmaps[0])) {
                return false;
            }
            // The thumbnail is a fifth of the screen on each side, as for cropped wallpapers.
            AppUtils.saveScaledCopy(this.path, WallpaperPaths.getThumbPath(this.activity, this.fileName), screen.screenWidth / 5, screen.screenHeight / 5);
            // Without apply the task succeeds once the files are written; with apply the result is
            // that of setting the wallpaper file.
            return !this.apply || AppUtils.setWallpaperFile(this.path);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        this.activity.hideLoading();
        if (!saved) {
            Toast.makeText(this.activity, R.string.toast_operation_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The record URL is reported only after a successful save, never after a failure.
        this.activity.sendPostRequest(this.paper.recordUrl);
        if (this.apply) {
            AppUtils.notifyWallpaperChanged(this.activity);
            this.activity.finishWithResult();
        } else {
            Toast.makeText(this.activity, R.string.toast_wallpaper_saved, Toast.LENGTH_SHORT).show();
            this.activity.updateButtons(this.activity.position);
        }
    }
}
