package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the lock-screen password cells. Each cell inflates the password layout's views too, so
 * PasswordLockLayout's recovery, unlock and wrong-count handling apply to it. The cells take their
 * input from their own keypad or pattern view instead of the text field: passwordInput holds what
 * has been entered so far and hides the field of the same name.
 */
public class BaseCellLayout extends PasswordLockLayout {
    String passwordInput = "";

    public BaseCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
