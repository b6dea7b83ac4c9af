/*
 * Saves the grid style as a Runnable. It sets lockerSettings to unlock style 11 with password
 * style 1 and writes each grid option to prefs. It regenerates leftShapeView when the activity is
 * modified or the grid image for index 0 is missing. It then posts GridStyleDoneRunnable to the
 * activity handler.
 */
package com.calnozo.locker.activity.password;

import com.calnozo.locker.utils.AppUtils;

import java.io.File;

class GridSaveTask implements Runnable {
    final LockGPictureActivity activity;

    GridSaveTask(LockGPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.lockerSettings.unlockStyle = 11;
            this.activity.lockerSettings.passwordStyle = 1;
            this.activity.prefs.putInt("GRID_FONT_COLOR", this.activity.lockerSettings.gridFontColor);
            this.activity.prefs.putBoolean("GRID_SHOW_BORDER", this.activity.lockerSettings.gridShowBorder);
            this.activity.prefs.putInt("GRIDSTYLE_SHAPE", this.activity.lockerSettings.gridStyleShape);
            this.activity.prefs.putInt("GRID_BORDER_ALPH", this.activity.lockerSettings.gridBorderAlpha);
            this.activity.prefs.putBoolean("GRID_SHOW_ANIMATION", this.activity.lockerSettings.gridShowAnimation);
            this.activity.prefs.putFloat("GRID_PICTURE_SCALE", this.activity.lockerSettings.gridPictureScale);
            // The grid image for index "0" decides whether generate runs: an existing file with no
            // modification skips regeneration.
            File styleFile = new File(AppUtils.getGridImagePath(this.activity.getApplicationContext(), String.valueOf(0)));
            if (this.activity.modified || !styleFile.exists()) {
                this.activity.leftShapeView.generate();
            }
            // Skipped if anything above throws, because the empty catch ends the task before the
            // post.
            this.activity.handler.post(new GridStyleDoneRunnable(this));
        } catch (Exception e) {
        }
    }
}
