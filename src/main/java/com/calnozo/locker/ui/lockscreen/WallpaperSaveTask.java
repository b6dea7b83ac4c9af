/*
 * Background task that runs only when the layout holds a non-recycled preview bitmap. It writes
 * the bitmap at screen size to the current wallpaper's image path, writes a one-fifth-size copy to
 * its thumb path, and has the image scanned. It then sends message 1003 with the thumb path to the
 * layout's handler. Any exception ends the task silently, and no message is sent.
 */
package com.calnozo.locker.ui.lockscreen;

import android.os.AsyncTask;
import android.os.Message;

import com.calnozo.locker.activity.wallpaper.WallpaperPaths;
import com.calnozo.locker.utils.AppUtils;

/**
 * 保存壁纸任务
 */
class WallpaperSaveTask extends AsyncTask {
    final ShuffleWallpaperLayout layout;

    WallpaperSaveTask(ShuffleWallpaperLayout shuffleWallpaperLayout) {
        super();
        layout = shuffleWallpaperLayout;
    }

    protected Void loadWallpaper(Void[] avoid) {
        try {
            if (layout.previewBitmap != null && !layout.previewBitmap.isRecycled()) {
                // Both paths come from the current wallpaper's id, so the image and its thumbnail
                // share that key.
                String s = WallpaperPaths.getImagePath(layout.context, layout.currentWallPaper.id);
                String s1 = WallpaperPaths.getThumbPath(layout.context, layout.currentWallPaper.id);
                AppUtils.prepareWallpaperDir(layout.context);
                AppUtils.saveBitmap(s, layout.previewBitmap, layout.screenInfo.screenWidth, layout.screenInfo.screenHeight);
                // Example: a 1080×1920 screen gives a 216×384 thumbnail; the integer division
                // drops any remainder.
                AppUtils.saveScaledCopy(s, s1, layout.screenInfo.screenWidth / 5, layout.screenInfo.screenHeight / 5);
                AppUtils.scanFile(s);
                // Message.obtain with the handler sets the target, so the result is handled on
                // that handler's thread and not on the background thread.
                Message message = Message.obtain(layout.handler);
                message.what = 1003;
                message.obj = s1;
                layout.handler.sendMessage(message);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] aobj) {
        // The AsyncTask entry point hands straight to loadWallpaper and always returns null.
        return loadWallpaper((Void[]) aobj);
    }
}
