/*
 * Backs the built-in pattern grid with drawable resource ids from the fragment's imageIds array.
 * Each cell shows its id with setImageResource. A click reports the cell's position through
 * PatternImageClickListener. Views are reused through a PatternImageHolder kept in the tag. Unlike
 * the folder adapter, getCount has no null check, so the fragment must fill imageIds before the
 * adapter is attached.
 */
package com.calnozo.locker.activity.password.pattern;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnozo.locker.R;

class PatternImageAdapter extends BaseAdapter {
    final PatternImageFragment fragment;

    PatternImageAdapter(PatternImageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // No null check: onCreateView calls loadImageIds before setAdapter, which keeps this array
        // set.
        return fragment.imageIds.length;
    }

    @Override
    public Object getItem(int i) {
        return fragment.imageIds[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup group) {
        View convertView = view;
        try {
            PatternImageHolder holder;
            // Inflates only when no recycled view is offered. The holder in the tag saves the
            // findViewById lookups on later binds.
            if (view == null) {
                holder = new PatternImageHolder(this);
                convertView = fragment.inflater.inflate(R.layout.preview_password_pattern_item,
                        group, false);
                holder.image = (ImageView) convertView.findViewById(R.id.password_pattern_preview_image);
                holder.container = (LinearLayout) convertView.findViewById(R.id.password_pattern_preview_container);
                convertView.setTag(holder);
            } else {
                holder = (PatternImageHolder) convertView.getTag();
            }
            // setImageResource decodes the drawable on the UI thread. An OutOfMemoryError from it
            // is caught and logged below.
            holder.image.setImageResource(fragment.imageIds[i]);
            // A fresh listener on every bind keeps a recycled cell reporting its current position.
            holder.container.setOnClickListener(new PatternImageClickListener(this, i));
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            Log.e("OutOfMemoryError", "" + e.getMessage());
        }
        return convertView;
    }
}
