/*
 * Caches a grid cell's image view and clickable container for PatternFolderAdapter inside the cell
 * view's tag.
 */
package com.calnozo.locker.activity.password.pattern;

import android.widget.ImageView;
import android.widget.LinearLayout;

class PatternFolderHolder {
    final PatternFolderAdapter adapter;
    ImageView image;
    LinearLayout container;

    PatternFolderHolder(PatternFolderAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
