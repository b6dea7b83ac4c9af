/*
 * StyleHolder attaches this to the delete icon. It hands the click, with the position, style and
 * file path captured at bind time, to the adapter's StyleClickListener.
 */
package com.calnozo.locker.activity.lockstyle.picker;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final int position;
    final int style;
    final String filePath;
    final StyleHolder holder;

    CheckClickListener(StyleHolder holder, int position, int style, String filePath) {
        this.holder = holder;
        this.position = position;
        this.style = style;
        this.filePath = filePath;
    }
    @Override
    public void onClick(View v) {
        // The debounce check runs before the visibility check, so a click on an unshown icon still
        // restarts the 400 ms window.
        if(holder.adapter.isRecentlyClicked() == true) {
            return;
        }
        if(v.isShown() == false) {
            return;
        }
        if(holder.adapter.listener != null) {
            holder.adapter.listener.onStyleClick(v, position, style, filePath);
        }
    }
}
