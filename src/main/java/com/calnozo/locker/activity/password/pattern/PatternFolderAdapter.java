/*
 * Backs the folder fragment's grid with image files. Count and items come from the fragment's
 * imagePaths array, which is read on each call, so a null array shows an empty grid. Each cell
 * loads its file through Glide. Each cell's container gets a PatternFolderClickListener that
 * reports the cell's position. Cell views are reused through a PatternFolderHolder kept in the
 * view tag. The fragment's own inflater is used, so the fragment's onCreate must run before the
 * grid asks for views.
 */
package com.calnozo.locker.activity.password.pattern;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calnozo.locker.R;

class PatternFolderAdapter extends BaseAdapter {
    final PatternFolderFragment fragment;

    PatternFolderAdapter(PatternFolderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (fragment.imagePaths != null) {
            count = fragment.imagePaths.length;
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns null instead of throwing when the fragment found no complete folder.
        Object item = null;
        if (fragment.imagePaths != null) {
            item = fragment.imagePaths[i];
        }
        return item;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup group) {
        View convertView = view;
        // Any Exception is swallowed and an OutOfMemoryError is only logged. Either way
        // convertView is returned, and it stays null if inflating a fresh cell failed.
        try {
            PatternFolderHolder holder;
            // A fresh cell is inflated only when the grid offers no recycled view. The holder
            // stored in its tag lets recycled cells skip the findViewById lookups.
            if (view == null) {
                holder = new PatternFolderHolder(this);
                convertView = fragment.inflater.inflate(R.layout.preview_password_pattern_item,
                        group, false);
                holder.image = (ImageView) convertView.findViewById(R.id.password_pattern_preview_image);
                holder.container = (LinearLayout) convertView.findViewById(R.id.password_pattern_preview_container);
                convertView.setTag(holder);
            } else {
                holder = (PatternFolderHolder) convertView.getTag();
            }
            // Glide.with(fragment) ties the load to the fragment's lifecycle. A recycled cell's
            // image view gets the new path, replacing its earlier request.
            Glide.with(fragment).load(fragment.imagePaths[i]).fitCenter().crossFade().into(holder.image);
            // A new listener is made on every bind, so a recycled container reports its current
            // position rather than the one it was first built for.
            holder.container.setOnClickListener(new PatternFolderClickListener(this, i));
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            Log.e("OutOfMemoryError", "" + e.getMessage());
        }
        return convertView;
    }
}
