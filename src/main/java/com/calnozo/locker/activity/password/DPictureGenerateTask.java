/*
 * Saves the picture style as a Runnable. It sets lockerSettings to unlock style 3 with password
 * style 1 and copies every picture option into prefs. It regenerates the picture view only when
 * the activity is marked modified or its mask file is missing. It then posts
 * PictureStyleDoneRunnable to the activity handler, which closes the loading dialog and finishes
 * or verifies.
 */
package com.calnozo.locker.activity.password;

import com.calnozo.locker.utils.AppUtils;

import java.io.File;

class DPictureGenerateTask implements Runnable {
    final LockDPictureStyleActivity activity;

    DPictureGenerateTask(LockDPictureStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.lockerSettings.unlockStyle = 3;
            this.activity.lockerSettings.passwordStyle = 1;
            this.activity.prefs.putInt("PICTURE_FONT_COLOR", this.activity.lockerSettings.pictureFontColor);
            this.activity.prefs.putBoolean("PICTURE_SHOW_DIGIT", this.activity.lockerSettings.pictureShowDigit);
            this.activity.prefs.putBoolean("PICTURE_SHOW_BORDER", this.activity.lockerSettings.pictureShowBorder);
            this.activity.prefs.putInt("PICTURE_STYLE_SHAPE", this.activity.lockerSettings.pictureStyleShape);
            this.activity.prefs.putInt("PICTURE_BORDER_ALPH", this.activity.lockerSettings.pictureBorderAlpha);
            this.activity.prefs.putBoolean("PICTURE_SHOW_ANIMATION", this.activity.lockerSettings.pictureShowAnimation);
            this.activity.prefs.putFloat("PICTURE_PICTURE_SCALE", this.activity.lockerSettings.picturePictureScale);
            // The mask file in the app file path decides whether generate runs: if it exists and
            // nothing was modified, the saved picture is reused.
            File maskFile = new File(AppUtils.getFilePath(this.activity.getApplicationContext(), "pnin_mask_1.jpg"));
            if (this.activity.modified || !maskFile.exists()) {
                this.activity.pictureView.generate();
            }
            // Reached only when every step above succeeds. An exception skips this post, so the
            // loading dialog is not dismissed by this task.
            this.activity.handler.post(new PictureStyleDoneRunnable(this));
        } catch (Exception e) {
        }
    }
}
