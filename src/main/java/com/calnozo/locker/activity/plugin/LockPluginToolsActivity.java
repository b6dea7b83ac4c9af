/*
 * Shows a fixed layout; nothing is read from or written to settings or preferences.
 */
package com.calnozo.locker.activity.plugin;

import android.os.Bundle;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;

/**
 * Tools plugin page. The tools panel of the lock screen has no settings, so this screen only
 * tells how to open it.
 */
public class LockPluginToolsActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_plugin_tools);
    }
}
