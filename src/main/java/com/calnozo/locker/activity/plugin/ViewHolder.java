/*
 * Holds the child views of one inflated row, so ItemAdapter can rebind a recycled row without
 * looking the views up again.
 */
package com.calnozo.locker.activity.plugin;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
    ImageView icon;
    TextView title;
    ImageView badge;
    LinearLayout container;
    final ItemAdapter adapter;

    public ViewHolder(ItemAdapter adapter) {
        this.adapter = adapter;
    }
}
