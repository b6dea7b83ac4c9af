/*
 * Saves a switch's checked state under the TIME_BACKUP key of the owning ChooseLockBackup's prefs2
 * store.
 */
package com.calnozo.locker.activity.password;

import android.widget.CompoundButton;

class BackupSwitchListener implements
		CompoundButton.OnCheckedChangeListener {

	final ChooseLockBackup backupActivity;

	BackupSwitchListener(ChooseLockBackup chooseLockBackup) {
		this.backupActivity = chooseLockBackup;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Written on every toggle, with no confirmation step.
		backupActivity.prefs2.putBoolean(
				"TIME_BACKUP",
				isChecked);
	}
}
