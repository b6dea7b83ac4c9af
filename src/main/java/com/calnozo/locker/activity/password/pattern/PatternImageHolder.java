/*
 * Caches a grid cell's image view and clickable container for PatternImageAdapter inside the cell
 * view's tag.
 */
package com.calnozo.locker.activity.password.pattern;

import android.widget.ImageView;
import android.widget.LinearLayout;

class PatternImageHolder {
    final PatternImageAdapter adapter;
    ImageView image;
    LinearLayout container;

    PatternImageHolder(PatternImageAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
