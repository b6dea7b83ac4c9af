/*
 * Copies each index the wheel reports into the question dialog's selectedIndex, which the save
 * button later stores; the reported string value is ignored.
 */
package com.calnozo.locker.activity;

import com.calnozo.locker.ui.EventReporter;

class WheelSelectionListener extends EventReporter {

    final QuestionDialogFragment dialog;

    WheelSelectionListener(QuestionDialogFragment questionDialogFragment) {
        dialog = questionDialogFragment;
    }

    @Override
    public void report(int index, String value) {
        dialog.selectedIndex = index;
    }

}
