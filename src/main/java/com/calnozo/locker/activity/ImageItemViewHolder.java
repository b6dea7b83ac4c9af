/*
 * Caches one grid cell's image and container views, stored as the cell's tag for reuse.
 */
package com.calnozo.locker.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

class ImageItemViewHolder {

    final ImageGridAdapter adapter;
    ImageView image;
    LinearLayout container;

    ImageItemViewHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }
}
