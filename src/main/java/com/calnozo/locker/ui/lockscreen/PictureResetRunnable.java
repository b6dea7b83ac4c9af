package com.calnozo.locker.ui.lockscreen;

import android.view.View;

import com.calnozo.locker.prefs.Preferences;

/**
 * Same reset as the password pad: the dots are cleared and the keypad style applied again. The
 * count rises before the check, so the fourth failure first shows autoStartLayout or
 * forgotLayout, when showForgetPassword is set.
 */
class PictureResetRunnable implements Runnable {
    final PictureKeyListener owner;

    PictureResetRunnable(PictureKeyListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.layout.passwordInput = "";
        owner.layout.fillCells(owner.layout.passwordInput.length());
        owner.layout.startSetPassword();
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
