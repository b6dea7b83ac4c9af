/*
 * Delayed reset after a wrong number code: clears the input and dots, re-runs startSetPassword and
 * counts the failure. wrongCount rises before the check, so the fourth failure (3 to 4) is the
 * first to show a help layout. That happens only when showForgetPassword is set: autoStartLayout
 * if AUTO_START_DIY is true, otherwise forgotLayout.
 */
package com.calnozo.locker.ui.lockscreen;

import android.view.View;

import com.calnozo.locker.prefs.Preferences;

class NumberResetRunnable implements Runnable {
    final NumberPadListener owner;

    NumberResetRunnable(NumberPadListener owner) {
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
