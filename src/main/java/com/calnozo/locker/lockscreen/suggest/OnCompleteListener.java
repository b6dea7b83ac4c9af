/*
 * Callback that LockscreenCards.notifyComplete calls when a listener is set.
 */
package com.calnozo.locker.lockscreen.suggest;

public interface OnCompleteListener {
    public void onComplete();
}
