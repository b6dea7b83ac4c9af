/*
 * Marks that the puzzle name was edited: each text change sets PUZZLE_NAME_CHANGE to true in the
 * activity's prefs, and nothing here sets it back.
 */
package com.calnozo.locker.activity.lockstyle;

import android.text.Editable;
import android.text.TextWatcher;

class PuzzleNameWatcher implements TextWatcher {

	final LockPuzzleStyleActivity activity;

	PuzzleNameWatcher(LockPuzzleStyleActivity lockPuzzleStyleActivity) {
		activity = lockPuzzleStyleActivity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before,
			int count) {
		// This also fires for text set from code while the watcher is attached.
		activity.prefs.putBoolean("PUZZLE_NAME_CHANGE", true);
	}
}
