/*
 * A tap on the search layout recomputes hideDelay, hides the keyboard, and queues handler message
 * 2 (showSearch) after that delay: 1000 ms if the keyboard was up, otherwise at once.
 */
package com.calnozo.locker.ui.lockscreen;

import android.view.View;

/**
 * 搜索按钮的点击监听器
 */
class SearchClickListener implements View.OnClickListener {

    SearchClickListener(LockScreenBase lockScreenBase) {
        super();
        base = lockScreenBase;
    }

    @Override
    public void onClick(View view) {
        base.updateHideDelay();
        base.hideKeyboard();
        base.handler.sendEmptyMessageDelayed(2, base.hideDelay);
    }

    final LockScreenBase base;
}
