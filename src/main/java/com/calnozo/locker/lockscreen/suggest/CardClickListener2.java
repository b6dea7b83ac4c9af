/*
 * Click listener that CardRenderer sets on each card it builds; it keeps the renderer, but onClick
 * does nothing.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.view.View;

class CardClickListener2 implements View.OnClickListener {

    final CardRenderer renderer;

    CardClickListener2(CardRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v) {
    }
}
