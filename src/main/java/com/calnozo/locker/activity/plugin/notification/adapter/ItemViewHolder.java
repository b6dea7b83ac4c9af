package com.calnozo.locker.activity.plugin.notification.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.R;

/**
 * Holds a View for use in an Adapter.
 */
class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Owns the list that the bound position indexes. The listeners reach it through this holder.
     */
    final NotificationAdapter adapter;
    CheckBox checkBox;
    private ImageView icon;
    private TextView title;

    public ItemViewHolder(NotificationAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView
                .findViewById(R.id.notification_plugin_plugin_title);
        checkBox = (CheckBox) itemView
                .findViewById(R.id.notification_plugin_plugin_default);
    }

    /**
     * Binds the item at the given position to the row view and sets the
     * click listeners of the row and its check box.
     *
     * @param position
     */
    void bindItem(final int position, final View v) {

        // Set the icon and title
        icon.setImageDrawable(adapter.items.get(position).icon);
        title.setText(adapter.items.get(position).title);

        // Check states
        checkBox.setChecked(adapter.items.get(position).checked);
        // Keep the bound item on the check box for the listeners
        checkBox.setTag(adapter.items.get(position));
        // Tint the checkboxes

        NotificationAdapter.tintCheckBox(checkBox, adapter.accentColor);

        // Set listeners
        final View.OnClickListener clickListener = new CheckBoxClickListener(
                this, position);
        // New listeners are created on every bind, so each one holds the position from the latest
        // bind and replaces the one left by an earlier bind.
        checkBox.setOnClickListener(clickListener);

        final View.OnClickListener clickListener2 = new RowClickListener(this,
                position);
        v.setOnClickListener(clickListener2);
        // On API 21 and later, when the row has exactly two children, the first CompoundButton
        // found gets its background cleared. Child 0 is checked first, then child 1.
        if (Build.VERSION.SDK_INT >= 21) {
            if (((ViewGroup) v).getChildCount() == 2) {
                View child;
                child = ((ViewGroup) v).getChildAt(0);
                if (child instanceof CompoundButton) {
                    child.setBackground(null);
                } else {
                    child = ((ViewGroup) v).getChildAt(1);
                    if (child instanceof CompoundButton) {
                        child.setBackground(null);
                    }
                }
            }
        }
    }

}
