/*
 * Delayed reset after a wrong picture-keypad code: clears the input and cells, re-applies the
 * current styleValue and counts the failure. The count rises before the test, so from the fourth
 * failure on, when showForgetPassword is set, autoStartLayout appears if AUTO_START_DIY is true
 * and forgotLayout otherwise.
 */
package com.calnozo.locker.ui.lockscreen;

import android.view.View;

import com.calnozo.locker.prefs.Preferences;

class PasswordResetRunnable implements Runnable {
    final PasswordKeyListener owner;

    PasswordResetRunnable(PasswordKeyListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.layout.passwordInput = "";
        owner.layout.updateCellFill(owner.layout.passwordInput.length());
        owner.layout.applyStyle(owner.layout.styleValue);
        owner.layout.wrongCount++;
        if (owner.layout.showForgetPassword) {
            if (owner.layout.wrongCount >= 4 && new Preferences(owner.layout.context).getBoolean("AUTO_START_DIY", false)) {
                owner.layout.autoStartLayout.setVisibility(View.VISIBLE);
            } else if (owner.layout.wrongCount >= 4 && !new Preferences(owner.layout.context).getBoolean("AUTO_START_DIY", false)) {
                owner.layout.forgotLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
