/*
 * Saves the L-picture unlock choice and its style fields into prefs and, when needed, rebuilds the
 * shape mask file. It then posts DismissTask to the activity's handler, so the dialog and finish
 * steps run on that handler's thread rather than in this task.
 */
package com.calnozo.locker.activity.password;

import com.calnozo.locker.utils.AppUtils;

import java.io.File;

class ShapeSaveTask implements Runnable {
    final LockLPictureStyleActivity activity;

    ShapeSaveTask(LockLPictureStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Sets unlockStyle 5 and passwordStyle 1 in lockerSettings before copying each style
            // field into prefs under its LPICTURE key.
            activity.lockerSettings.unlockStyle = 5;
            activity.lockerSettings.passwordStyle = 1;
            activity.prefs.putInt("LPICTURE_FONT_COLOR", activity.lockerSettings.fontColor);
            activity.prefs.putBoolean("LPICTURE_SHOW_DIGIT", activity.lockerSettings.showDigit);
            activity.prefs.putBoolean("LPICTURE_SHOW_BORDER", activity.lockerSettings.showBorder);
            activity.prefs.putInt("LPICTURE_STYLE_SHAPE", activity.lockerSettings.shapeStyle);
            activity.prefs.putInt("LPICTURE_BORDER_ALPH", activity.lockerSettings.borderAlpha);
            activity.prefs.putBoolean("LPICTURE_SHOW_ANIMATION", activity.lockerSettings.showAnimation);
            activity.prefs.putFloat("LPICTURE_PICTURE_SCALE", activity.lockerSettings.pictureScale);
            File maskFile = new File(AppUtils.getFilePath(activity.getApplicationContext(), "lnin_mask_1.jpg"));
            // Regenerate the mask when the shape changed or none was saved yet
            if (activity.modified || !maskFile.exists()) {
                activity.leftShapeView.generate();
            }
            // Reached only when no step above throws.
            activity.handler.post(new DismissTask(this));
        } catch (Exception e) {
        }
    }
}
