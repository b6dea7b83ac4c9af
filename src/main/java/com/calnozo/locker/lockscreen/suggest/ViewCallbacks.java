/*
 * Forwards view lifecycle events to LockscreenCards: onFinished triggers its completion listener,
 * onShown does nothing, and showToast shows the help-context message using the cards' context.
 */
package com.calnozo.locker.lockscreen.suggest;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.ToastUtils;

class ViewCallbacks {
    final LockscreenCards owner;

    ViewCallbacks(LockscreenCards owner) {
        this.owner = owner;
    }

    public void onShown() {
    }

    public void onFinished() {
        owner.notifyComplete();
    }

    public void showToast() {
        ToastUtils.showToastResId(owner.context, R.string.help_context_message);
    }
}
