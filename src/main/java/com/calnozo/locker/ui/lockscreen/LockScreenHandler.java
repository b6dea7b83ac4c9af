/*
 * Handler that routes messages to a LockScreenBase: what 1 hides the keyboard, 2 calls showSearch,
 * 3 calls hideSearchDelayed, and any other code is ignored. The target object supplied by
 * WeakHandler is cast, so it must be a LockScreenBase.
 */
package com.calnozo.locker.ui.lockscreen;

import android.os.Message;

import com.calnozo.locker.ui.WeakHandler;

public class LockScreenHandler extends WeakHandler{

    public LockScreenHandler(Object obj) {
        super(obj);
    }

    @Override
    protected void dispatchMessage(Object obj, Message message) {
        switch (message.what) {
        default:
            break;
        case 1:
            ((LockScreenBase) obj).hideKeyboard();
            break;
        case 2:
            ((LockScreenBase) obj).showSearch();
            break;
        case 3:
            ((LockScreenBase) obj).hideSearchDelayed();
            break;
        }
    }
}
