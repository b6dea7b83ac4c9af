/*
 * Keeps a camera-hiding flag in settings and in preferences in step with a switch.
 */
package com.calnozo.locker.activity.plugin;

import android.widget.CompoundButton;

class CameraSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LockPluginCameraActivity activity;

    CameraSwitchListener(LockPluginCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The flag is inverted: a checked switch stores false, so the camera stays shown.
        activity.settings.hideCamera = !checked;
        activity.preferences.putBoolean("NOT_SHOW_CAMERA", activity.settings.hideCamera);
    }
}
