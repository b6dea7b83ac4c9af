/*
 * Builds the camera plugin screen. onCreate loads the stored hide flag into the shared settings
 * and shows its inverse on the switch. Tapping the row flips the switch. Saving is left to
 * CameraSwitchListener.
 */
package com.calnozo.locker.activity.plugin;

import android.os.Bundle;
import android.view.View;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

/**
 * Camera plugin settings: one switch for the lock screen's camera shortcut. It is stored inverted,
 * as "NOT_SHOW_CAMERA", which the lock screen reads.
 */
public class LockPluginCameraActivity extends BaseActivity2 implements View.OnClickListener {
    AppSettings settings;
    PreferenceStore preferences;
    private SwitchButton cameraSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_plugin_camera);
        settings = lockerSettings;
        preferences = prefs;
        // Defaults to false, so the camera shows until the user turns it off.
        settings.hideCamera = preferences.getBoolean("NOT_SHOW_CAMERA", false);
        cameraSwitch = (SwitchButton) findViewById(R.id.plugin_camera_switch);
        // The listener is attached after setChecked, so restoring the stored value does not write
        // it back.
        cameraSwitch.setChecked(!settings.hideCamera);
        cameraSwitch.setOnCheckedChangeListener(new CameraSwitchListener(this));
        // The whole row is clickable as well as the switch itself.
        findViewById(R.id.plugin_camera_row).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The row flips the switch, and the switch listener saves the value.
        cameraSwitch.setChecked(!cameraSwitch.isChecked());
    }
}
