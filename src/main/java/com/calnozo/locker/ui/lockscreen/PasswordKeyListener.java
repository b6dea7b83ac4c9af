/*
 * Turns key events into the passcode on LockDLCPictureCellLayout, in the same way as the number
 * pad, with hasLabel as the flag for leaving on a second Cancel. onTextEntered edits passwordInput
 * and refreshes the cells. onTextCleared verifies once the length equals passwordDigit and posts
 * PasswordResetRunnable 250 ms after a failure.
 */
package com.calnozo.locker.ui.lockscreen;

import android.text.TextUtils;

import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ui.TextListener;

class PasswordKeyListener implements TextListener {
    final LockDLCPictureCellLayout layout;

    PasswordKeyListener(LockDLCPictureCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTextEntered(String text) {
        if (!TextUtils.isEmpty(text)) {
            // On empty input Cancel sets hasLabel, so a second Cancel calls switchScreen.
            if ("Cancel".equals(text)) {
                layout.showForgetPasswordFlag = false;
                if (layout.passwordInput.length() > 0) {
                    layout.hasLabel = false;
                    layout.passwordInput = layout.passwordInput
                            .substring(0, layout.passwordInput.length() - 1);
                } else {
                    layout.hasLabel = true;
                    layout.passwordInput = "";
                }
            } else {
                layout.showForgetPasswordFlag=true;
                layout.passwordInput += text;
            }
        }
        // Also called for empty text, keeping the fill in step with the input length.
        layout.updateCellFill(layout.passwordInput.length());

    }

    @Override
    public void onTextCleared(String text) {
        if (layout.hasLabel && !TextUtils.isEmpty(text) && "Cancel".equals(text)) {
            layout.switchScreen();
        } else {
            // With passwordDigit 6, only exactly six characters are verified; fewer wait for more
            // keys.
            if (layout.passwordInput.length() == layout.passwordDigit) {
                boolean unlock = layout.passwordVerifier.verify(layout.passwordInput);
                if (!unlock) {
                    // The time-passcode check is tried only after the stored code fails.
                    if (layout.timePasscode && AppUtils.checkTimePasscode(layout.context, layout.passwordInput)) {
                        unlock = true;
                    }
                }
                if (!unlock) {
                    layout.handler.postDelayed(new PasswordResetRunnable(this), 250);
                } else {
                    layout.unlock();
                }

            } else if (layout.passwordInput.length() > layout.passwordDigit) {
                layout.passwordInput = "";
                layout.updateCellFill(0);
            }
        }
    }
}
