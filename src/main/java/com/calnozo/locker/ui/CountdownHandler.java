/*
 * Forwards message 1001 to the weakly held ImageCountdownDialog's onTick, and ignores every
 * message once that dialog has been collected.
 */
package com.calnozo.locker.ui;

import android.os.Message;

public class CountdownHandler extends WeakHandler {
    public CountdownHandler(Object target) {
        super(target);
    }

    @Override
    protected void dispatchMessage(Object target, Message msg) {
        if (target != null) {
            switch (msg.what) {
                case 1001:
                    ((ImageCountdownDialog) target).onTick();
                    break;
            }
        }
    }
}
