/*
 * Turns picture-keypad selections into the passcode on LockGPictureCellLayout. onSelected edits
 * passwordInput and refreshes the dots; onDeselected verifies once the length equals
 * passwordDigit. Index 10 clears the input on select and switches screen on deselect, index 12
 * deletes, and -1 adds nothing. A failed check posts PictureResetRunnable after 250 ms.
 */
package com.calnozo.locker.ui.lockscreen;

import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ui.PageListener;

class PictureKeyListener implements PageListener {
    final LockGPictureCellLayout layout;

    PictureKeyListener(LockGPictureCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSelected(int selectedIndex) {
        // Index 10 empties the input on select; its deselect then switches screen whatever was
        // typed.
        if (selectedIndex == 10) {
            layout.passwordInput = "";
            layout.fillCells(0);
        } else {
            if (selectedIndex != -1) {
                // Index 12 deletes one character; on empty input it leaves the input empty.
                if (selectedIndex == 12) {
                    layout.showForgetPasswordFlag = false;
                    if (layout.passwordInput.length() > 0) {
                        layout.passwordInput = layout.passwordInput.substring(0, layout.passwordInput.length() - 1);
                    } else {
                        layout.passwordInput = "";
                    }
                } else {
                    layout.showForgetPasswordFlag = true;
                    // The index is appended as decimal text, so index 7 adds "7".
                    layout.passwordInput += selectedIndex;
                }
            }

            // Runs for -1 too, redrawing the dots without changing the input.
            layout.fillCells(layout.passwordInput.length());
        }
    }

    @Override
    public void onDeselected(int selectedIndex) {
        if (selectedIndex == 10) {
            layout.switchScreen();
        } else {
            if (layout.passwordInput.length() == layout.passwordDigit) {
                boolean unlock = layout.passwordVerifier.verify(layout.passwordInput);
                if (!unlock) {
                    // Falls back to the time-passcode check only when the stored code fails.
                    if (layout.timePasscode && AppUtils.checkTimePasscode(layout.context, layout.passwordInput)) {
                        unlock = true;
                    }
                }
                if (!unlock) {
                    layout.handler.postDelayed(new PictureResetRunnable(this), 250);
                } else {
                    layout.unlock();
                }
            } else if (layout.passwordInput.length() > layout.passwordDigit) {
                layout.passwordInput = "";
                layout.fillCells(0);
            }
        }
    }
}
