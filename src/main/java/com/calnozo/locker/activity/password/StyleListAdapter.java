/*
 * Backs the outer list of PasswordFragment. Position 0 is an add button row, and each later
 * position is a titled grid of styles. Two view types keep either layout from being recycled as
 * the other. The add button shows only when the fragment's unlockStyle isn't a none style, and
 * tapping it calls launchVerify with 3.
 */
package com.calnozo.locker.activity.password;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.UnlockStyleUtils;

public class StyleListAdapter extends BaseAdapter {
    final PasswordFragment fragment;

    public StyleListAdapter(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return this.fragment.styleRows.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fragment.styleRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the add button row; every later position shares the grid layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, since ListView keeps
        // one recycle pool per type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StyleListViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new StyleListViewHolder(this);
            switch (type) {
                case 0:
                    // Inflated with a null parent, so layout params on the layout root are not
                    // applied.
                    convertView = this.fragment.inflater.inflate(R.layout.password_list_item_addbutton, null);
                    holder.addButton = (RelativeLayout) convertView.findViewById(R.id.addbutton_layout);
                    break;
                case 1:
                    convertView = this.fragment.inflater.inflate(R.layout.password_list_item, null);
                    holder.title = (TextView) convertView.findViewById(R.id.headline_text);
                    holder.grid = (GridView) convertView.findViewById(R.id.style_grid_view);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (StyleListViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled views, so listeners, titles and adapters always match the
        // current position.
        switch (type) {
            case 0:
                holder.addButton.setOnClickListener(new AddStyleClickListener(this));
                // 0 is VISIBLE and 8 is GONE, so a none style removes the add button row's content
                // entirely.
                if (!UnlockStyleUtils.isNoneStyle(this.fragment.unlockStyle)) {
                    holder.addButton.setVisibility(0);
                    break;
                }
                holder.addButton.setVisibility(8);
                break;
            case 1:
                holder.title.setText(PasswordFragment.ROW_TITLES[position]);
                // A fresh grid adapter per bind rereads this row's style ids and the fragment's
                // current unlockStyle.
                holder.grid.setAdapter(new StyleGridAdapter(this.fragment, position));
                break;
        }
        return convertView;
    }
}
