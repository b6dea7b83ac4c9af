/*
 * Looks up the four views of one pattern list row once. PatternAdapter.getView keeps this holder
 * in the row's tag, so recycled rows are rebound without searching the layout again. The fields
 * are filled in the constructor and read directly by the adapter.
 */
package com.calnozo.locker.activity.password.pattern.adapter;

import android.view.View;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.ui.RecyclingImageView;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

class PatternViewHolder {

    final PatternAdapter adapter;
    public RecyclingImageView thumbnail;
    public TextView titleView;
    public RecyclingImageView deleteIcon;
    public SwitchButton openSwitch;

    public PatternViewHolder(PatternAdapter adapter, View root) {
        this.adapter = adapter;
        thumbnail = (RecyclingImageView) root.findViewById(R.id.pattern_item_thumb_icon);
        titleView = (TextView) root.findViewById(R.id.pattern_item_title_view);
        deleteIcon = (RecyclingImageView) root.findViewById(R.id.pattern_item_delete_icon);
        openSwitch = (SwitchButton) root.findViewById(R.id.pattern_item_switch);
    }
}
