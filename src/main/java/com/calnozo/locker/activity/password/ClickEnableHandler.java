/*
 * Re-enables taps on PasswordFragment when message 1 arrives. StyleClickListener clears the flag
 * and sends that message 500 ms later, so repeat taps inside that window are ignored.
 */
package com.calnozo.locker.activity.password;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ClickEnableHandler extends Handler {
    /**
     * A weak reference keeps a pending delayed message from holding the fragment alive, and
     * onDestroy also removes message 1.
     */
    private final WeakReference<PasswordFragment> fragmentRef;

    public ClickEnableHandler(PasswordFragment fragment) {
        this.fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        PasswordFragment fragment = (PasswordFragment) this.fragmentRef.get();
        // If the fragment has already been collected, the message is dropped.
        if (fragment != null) {
            switch (msg.what) {
                case 1:
                    fragment.clickable = true;
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
