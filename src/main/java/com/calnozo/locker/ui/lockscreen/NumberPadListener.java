/*
 * Turns number-pad key events into the typed passcode on LockNumberCellLayout and checks it once
 * it reaches the set length. onCharAdded edits passwordInput and refreshes the filled dots, and
 * the same key text then reaches onCharRemoved, which verifies or resets. A wrong code is reset
 * 250 ms later by NumberResetRunnable.
 */
package com.calnozo.locker.ui.lockscreen;

import android.text.TextUtils;

import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ui.InputListener;

class NumberPadListener implements InputListener {
    final LockNumberCellLayout layout;

    NumberPadListener(LockNumberCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCharAdded(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Cancel deletes the last digit. On an already empty input it sets ready, so the next
            // Cancel in onCharRemoved leaves the screen instead.
            if ("Cancel".equals(text)) {
                layout.showForgetPasswordFlag = false;
                if (layout.passwordInput.length() > 0) {
                    layout.ready = false;
                    layout.passwordInput = layout.passwordInput.substring(0, layout.passwordInput.length() - 1);
                } else {
                    layout.ready = true;
                    layout.passwordInput = "";
                }
            } else {
                layout.showForgetPasswordFlag = true;
                layout.passwordInput += text;
            }
        }
        // Runs even for empty text, so the dots always match the input length.
        layout.fillCells(layout.passwordInput.length());
    }

    @Override
    public void onCharRemoved(String text) {
        // When ready is false, Cancel falls through to the length checks.
        if (layout.ready && !TextUtils.isEmpty(text) && "Cancel".equals(text)) {
            layout.switchScreen();
        } else if (layout.passwordInput.length() == layout.passwordDigit) {
            boolean unlock = layout.passwordVerifier.verify(layout.passwordInput);
            if (!unlock) {
                // A failed stored code can still pass as a time passcode when timePasscode is set.
                if (layout.timePasscode && AppUtils.checkTimePasscode(layout.context, layout.passwordInput)) {
                    unlock = true;
                }
            }
            if (!unlock) {
                layout.handler.postDelayed(new NumberResetRunnable(this), 250);
            } else {
                layout.unlock();
            }
        } else if (layout.passwordInput.length() > layout.passwordDigit) {
            layout.passwordInput = "";
            layout.fillCells(0);
        }
    }
}
