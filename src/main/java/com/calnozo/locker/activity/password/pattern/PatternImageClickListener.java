/*
 * Holds one grid position. On a click it passes the image fragment's category number and that
 * position to the host's onCategoryPicked.
 */
package com.calnozo.locker.activity.password.pattern;

import android.view.View;

class PatternImageClickListener implements View.OnClickListener {
    final PatternImageAdapter adapter;
    final int position;

    PatternImageClickListener(PatternImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.host.onCategoryPicked(adapter.fragment.category, position);
    }
}
