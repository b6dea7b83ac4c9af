/*
 * Holds one app row's icon, name and checkbox and binds them to the entry at a position in the
 * owning adapter's list. Each bind installs new click listeners tied to that position, so both the
 * checkbox and the whole row toggle that entry's locked state.
 */
package com.calnozo.locker.activity.applock.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnozo.locker.R;

class AppViewHolder extends RecyclerView.ViewHolder {

    final AppListAdapter owner;
    private ImageView iconView;
    private TextView titleView;
    CheckBox checkBox;

    public AppViewHolder(AppListAdapter appListAdapter_owner, View view) {
        super(view);
        owner = appListAdapter_owner;
        iconView = (ImageView)view.findViewById(R.id.app_icon);
        titleView = (TextView)view.findViewById(R.id.app_name);
        checkBox = (CheckBox)view.findViewById(R.id.checkbox);
    }

    void bindItem(int position, View view){
        // Index 0 is the header placeholder; this holder is only created for other view types, so
        // position is at least 1 here.
        iconView.setImageDrawable(owner.items.get(position).icon);
        titleView.setText(owner.items.get(position).label);
        checkBox.setChecked(owner.items.get(position).locked);
        // The entry is kept on the checkbox tag so both click listeners can update it directly.
        checkBox.setTag(owner.items.get(position));
        AppListAdapter.tintCheckBox(checkBox,  owner.accentColor);
        // Listeners are replaced on every bind, so a recycled row reports the position it was last
        // bound to.
        checkBox.setOnClickListener(new  CheckClickListener(this, position));
        view.setOnClickListener(new  RowClickListener(this, position));
        // On API 21 and up, when the row has exactly two children, clears the background of the
        // first compound button among them, checking child 0 before child 1.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewGroup helpContainer = (ViewGroup)view;
            if (helpContainer.getChildCount() == 2) {
                if (helpContainer.getChildAt(0) instanceof CompoundButton) {
                    helpContainer.getChildAt(0).setBackground(null);
                } else if (helpContainer.getChildAt(1) instanceof CompoundButton) {
                    helpContainer.getChildAt(1).setBackground(null);
                }
            }
        }
    }
}
