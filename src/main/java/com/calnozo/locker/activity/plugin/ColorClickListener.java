/*
 * Reports the color of a tapped swatch. The view's tag holds its grid position, which indexes
 * AppConstants.fontNameIds, and the resource found there is resolved to a color int and passed to
 * the host's listener.
 */
package com.calnozo.locker.activity.plugin;

import android.view.View;
import android.widget.ImageView;

import com.calnozo.locker.utils.AppConstants;

class ColorClickListener implements View.OnClickListener {
    final ColorAdapter adapter;
    final ImageView imageView;

    ColorClickListener(ColorAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        int intValue = (Integer) imageView.getTag();
        if (adapter.palette.listener != null) {
            adapter.palette.listener.onColorSelected(
                    adapter.palette.context.getResources().getColor(
                            AppConstants.fontNameIds[intValue]));
        }
    }
}
