/*
 * Receives a style row click with its position, style number and file path.
 */
package com.calnozo.locker.activity.lockstyle.picker;

import android.view.View;

public interface StyleClickListener {
    void onStyleClick(View view, int position, int style, String style_file);
}
