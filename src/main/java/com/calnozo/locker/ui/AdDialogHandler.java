/*
 * Routes messages to the weakly held AnimatedAdDialog: code 131072 calls showAd, code 196608 calls
 * releaseAd, and both are dropped once the dialog has been collected and the target arrives as
 * null.
 */
package com.calnozo.locker.ui;

import android.os.Message;

public class AdDialogHandler extends WeakHandler {

    public AdDialogHandler(Object owner) {
        super(owner);
    }

    @Override
    protected void dispatchMessage(Object target, Message msg) {
        switch (msg.what) {
            case 131072:
                if (target != null) {
                    ((AnimatedAdDialog) target).showAd();
                }
                break;

            case 196608:
                if (target != null) {
                    ((AnimatedAdDialog) target).releaseAd();
                }
                break;
        }
    }
}
