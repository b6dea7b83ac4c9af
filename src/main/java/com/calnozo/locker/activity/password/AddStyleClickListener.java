/*
 * Handles taps on the add button row of the style list by asking the owning PasswordFragment to
 * run launchVerify with verify type 3.
 */
package com.calnozo.locker.activity.password;

import android.view.View;

class AddStyleClickListener implements View.OnClickListener {
    final StyleListAdapter adapter;

    AddStyleClickListener(StyleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.fragment.launchVerify(3);
    }
}
