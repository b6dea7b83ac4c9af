/*
 * StyleHolder attaches this to the thumbnail frame. After the adapter's shared debounce, it passes
 * the bound position, style and file path to the StyleClickListener, if one is set.
 */
package com.calnozo.locker.activity.lockstyle.picker;

import android.view.View;

class FrameClickListener implements View.OnClickListener {
    final int position;
    final int style;
    final String filePath;
    final StyleHolder holder;

    FrameClickListener(StyleHolder holder, int position, int style, String filePath) {
        this.holder = holder;
        this.position = position;
        this.style = style;
        this.filePath = filePath;
    }
    @Override
    public void onClick(View v) {
        // This is checked before the null listener, so a click with no listener still stamps the
        // click time.
        if(holder.adapter.isRecentlyClicked() == true) {
            return;
        }
        if(holder.adapter.listener == null) {
            return;
        }
        holder.adapter.listener.onStyleClick(v, position, style, filePath);
    }
}
