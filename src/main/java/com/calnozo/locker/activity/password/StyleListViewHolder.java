/*
 * Caches the views of one outer list row. Only addButton is filled for position 0, and only title
 * and grid for later positions.
 */
package com.calnozo.locker.activity.password;

import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class StyleListViewHolder {
    public RelativeLayout addButton;
    public GridView grid;
    public TextView title;
    final StyleListAdapter adapter;

    StyleListViewHolder(StyleListAdapter adapter) {
        this.adapter = adapter;
    }
}
