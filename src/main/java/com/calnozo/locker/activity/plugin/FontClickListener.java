/*
 * Reports the position of a tapped font cell, read from the tag FontAdapter set, to the host's
 * listener; with no listener registered the tap does nothing.
 */
package com.calnozo.locker.activity.plugin;

import android.view.View;
import android.widget.TextView;

class FontClickListener implements View.OnClickListener {
    final FontAdapter adapter;
    final TextView textView;

    FontClickListener(FontAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        int intValue = (Integer) textView.getTag();
        if (adapter.palette.listener != null) {
            adapter.palette.listener.setFontIndex(intValue);
        }
    }
}
