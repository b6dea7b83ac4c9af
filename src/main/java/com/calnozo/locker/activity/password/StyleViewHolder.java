/*
 * Caches the frame, image, check and badge views of one style cell, so StyleGridAdapter looks them
 * up once per inflated view.
 */
package com.calnozo.locker.activity.password;

import android.widget.FrameLayout;
import android.widget.ImageView;

class StyleViewHolder {
    FrameLayout frame;
    ImageView image;
    ImageView check;
    ImageView badge;
    final StyleGridAdapter adapter;

    StyleViewHolder(StyleGridAdapter adapter) {
        this.adapter = adapter;
    }
}
