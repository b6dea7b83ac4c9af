/*
 * Dialog button handler that closes LocalMainScreenStyleActivity with RESULT_OK, whichever button
 * index was clicked.
 */
package com.calnozo.locker.activity.lockstyle;

import android.app.Activity;
import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final LocalMainScreenStyleActivity activity;

	ExitDialogClickListener(LocalMainScreenStyleActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The result is set before finish so the caller receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
