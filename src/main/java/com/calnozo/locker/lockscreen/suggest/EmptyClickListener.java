/*
 * Click handler set on the empty-state card; onClick does nothing, so taps on that card have no
 * effect.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final LockscreenCards owner;

    EmptyClickListener(LockscreenCards owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
