/*
 * Backs one grid of style cells for a row of PasswordFragment.styleRows. Each cell shows its style
 * image, loaded with Glide from AppConstants.lockStyleImages. It shows a check when its id equals
 * the fragment's unlockStyle, and a badge only for style 12 while SHOW_NEW_STYLE_MIX_PATTERN is
 * true. Cells are recycled through StyleViewHolder.
 */
package com.calnozo.locker.activity.password;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppConstants;

public class StyleGridAdapter extends BaseAdapter {
    private int[] styleIds;
    final PasswordFragment fragment;

    public StyleGridAdapter(PasswordFragment fragment, int row) {
        this.fragment = fragment;
        // Holds the row's array from styleRows, so row must be a valid index there.
        this.styleIds = (int[]) fragment.styleRows.get(row);
    }

    @Override
    public int getCount() {
        return this.styleIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the style id.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StyleViewHolder holder;
        int styleId = this.styleIds[position];
        if (convertView == null) {
            holder = new StyleViewHolder(this);
            convertView = this.fragment.inflater.inflate(R.layout.password_style_item, parent, false);
            holder.frame = (FrameLayout) convertView.findViewById(R.id.password_style_root);
            holder.image = (ImageView) convertView.findViewById(R.id.password_style_image);
            holder.check = (ImageView) convertView.findViewById(R.id.image_check);
            holder.badge = (ImageView) convertView.findViewById(R.id.image_badge);
            convertView.setTag(holder);
        } else {
            holder = (StyleViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind, because a recycled cell may now show a different
        // style.
        holder.frame.setOnClickListener(new StyleClickListener(this, styleId));
        Glide.with(this.fragment.mainActivity).load(AppConstants.lockStyleImages[styleId]).into(holder.image);
        // 0 is VISIBLE and 4 is INVISIBLE, so the check keeps its space in the cell either way.
        if (this.fragment.unlockStyle == styleId) {
            holder.check.setVisibility(0);
        } else {
            holder.check.setVisibility(4);
        }
        // 8 is GONE. For example, id 3 never shows the badge, and id 12 shows it until the pref is
        // set false.
        if (styleId != 12 || !this.fragment.prefs.getBoolean("SHOW_NEW_STYLE_MIX_PATTERN", true)) {
            holder.badge.setVisibility(8);
        } else if (styleId == 12) {
            holder.badge.setVisibility(0);
        }
        return convertView;
    }
}
