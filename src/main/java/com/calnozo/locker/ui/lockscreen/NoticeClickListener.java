/*
 * Turns a tap on a card into LockScreenAdapter.openNotice for the notice bound with it, so the
 * notice is known without looking up a position.
 */
package com.calnozo.locker.ui.lockscreen;

import android.view.View;

import com.calnozo.locker.lockscreen.LockNotice;

/**
 * Opens the tapped notice card through its adapter.
 */
class NoticeClickListener implements View.OnClickListener {
    final LockScreenAdapter adapter;
    final LockNotice notice;

    NoticeClickListener(LockScreenAdapter adapter, LockNotice notice) {
        this.adapter = adapter;
        this.notice = notice;
    }

    @Override
    public void onClick(View view) {
        adapter.openNotice(notice);
    }
}
