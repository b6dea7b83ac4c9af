package com.calnozo.locker.ui.lockscreen;

import android.view.View;

import com.calnozo.locker.prefs.Preferences;

/**
 * Same reset as the password pad, but refills the cells from cellRow. The count rises before the
 * check, so the fourth failure first shows autoStartLayout or forgotLayout, when
 * showForgetPassword is set.
 */
class PictureResetRunnable implements Runnable {
    final PictureKeyListener owner;

    PictureResetRunnable(PictureKeyListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.layout.passwordInput = "";
        owner.layout.updateInputDisplay(owner.layout.passwordInput.length());
        owner.layout.fillCells(owner.layout.cellRow);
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
