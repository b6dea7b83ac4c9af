/*
 * Saves the circle style as a Runnable. It sets lockerSettings to unlock style 8 with password
 * style 1 and copies every circle option into prefs. It regenerates the picture view only when the
 * activity is modified or its mask file is missing. It then posts CircleStyleDoneRunnable to the
 * activity handler, which closes the loading dialog and finishes or verifies.
 */
package com.calnozo.locker.activity.password;

import com.calnozo.locker.utils.AppUtils;

import java.io.File;

class PictureGenerateTask implements Runnable {
    final LockCircleStyleActivity activity;

    PictureGenerateTask(LockCircleStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.lockerSettings.unlockStyle = 8;
            this.activity.lockerSettings.passwordStyle = 1;
            this.activity.prefs.putInt("CIRCLE_FONT_COLOR", this.activity.lockerSettings.circleFontColor);
            this.activity.prefs.putBoolean("CIRCLE_SHOW_DIGIT", this.activity.lockerSettings.circleShowDigit);
            this.activity.prefs.putBoolean("CIRCLE_SHOW_BORDER", this.activity.lockerSettings.circleShowBorder);
            this.activity.prefs.putInt("CIRCLE_STYLE_SHAPE", this.activity.lockerSettings.circleStyleShape);
            this.activity.prefs.putInt("CIRCLE_BORDER_ALPH", this.activity.lockerSettings.circleBorderAlpha);
            this.activity.prefs.putBoolean("CIRCLE_SHOW_ANIMATION", this.activity.lockerSettings.circleShowAnimation);
            this.activity.prefs.putFloat("CIRCLE_PICTURE_SCALE", this.activity.lockerSettings.circlePictureScale);
            // The circle mask file decides whether generate runs: an existing file with no
            // modification reuses the saved picture.
            File maskFile = new File(AppUtils.getFilePath(this.activity.getApplicationContext(), "cnin_mask_1.jpg"));
            if (this.activity.modified || !maskFile.exists()) {
                this.activity.pictureView.generate();
            }
            // Skipped when any step above throws, because the empty catch ends the task before the
            // post.
            this.activity.handler.post(new CircleStyleDoneRunnable(this));
        } catch (Exception e) {
        }
    }
}
