/*
 * Caches one shape cell's image and container views, stored as the cell's tag for reuse.
 */
package com.calnozo.locker.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

class ShapeItemViewHolder {

    final ShapeGridAdapter adapter;
    ImageView image;
    LinearLayout container;

    ShapeItemViewHolder(ShapeGridAdapter adapter) {
        this.adapter = adapter;
    }
}
