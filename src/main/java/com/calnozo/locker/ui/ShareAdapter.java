/*
 * Adapts the share layout's parallel iconIds and labelIds lists into rows of icon and label,
 * recycling rows through a view holder stored in each row's tag.
 */
package com.calnozo.locker.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnozo.locker.R;

public class ShareAdapter extends BaseAdapter {
    final LinearLayoutShare layout;
    public ShareAdapter(LinearLayoutShare layout) {
        this.layout = layout;
    }

    public int getCount() {
        // The count comes from iconIds alone, so labelIds needs at least as many entries or
        // getView fails.
        return layout.iconIds.size();
    }

    public Object getItem(int position) {
        return layout.iconIds.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder;
        if (convertView == null) {
            // Inflated without attaching to parent, since the list view attaches rows itself.
            convertView = this.layout.inflater.inflate(R.layout.item_share, parent, false);
            holder = new ShareViewHolder(this);
            holder.icon = (RecyclingImageView) convertView.findViewById(R.id.share_item_icon);
            holder.label = (TextView) convertView.findViewById(R.id.share_item_label);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        // Icon ids are applied as background resources and label ids as string resources.
        holder.icon.setBackgroundResource(((Integer)this.layout.iconIds.get(position)).intValue());
        holder.label.setText(((Integer)layout.labelIds.get(position)).intValue());
        return convertView;
    }
}
