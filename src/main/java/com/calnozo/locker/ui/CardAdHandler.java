package com.calnozo.locker.ui;

import android.os.Message;

/**
 * Code 131073 calls showAd() on the CardViewNativeAD target while it is still reachable.
 */
public class CardAdHandler extends WeakHandler {
    public CardAdHandler(Object target) {
        super(target);
    }

    @Override
    protected void dispatchMessage(Object target, Message msg) {
        switch (msg.what) {
            case 131073:
                if(target != null) {
                    ((CardViewNativeAD) target).showAd();
                }
                break;
        }
    }
}
