/*
 * Adapter behind ImageGridFragment's grid, with one cell per drawable ID in
 * AppConstants.fontNameIds. Recycled cells reuse an ImageItemViewHolder kept as the view's tag.
 * Each bind installs an ImageClickListener carrying the cell's position, which calls the host
 * activity's setCurrentTab.
 */
package com.calnozo.locker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppConstants;

public class ImageGridAdapter extends BaseAdapter {

    final ImageGridFragment fragment;

    public ImageGridAdapter(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return AppConstants.fontNameIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed drawable resource ID, not a view or bitmap.
        return getImageResource(position);
    }

    public Integer getImageResource(int position) {
        return AppConstants.fontNameIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ImageItemViewHolder viewHolder;

        // A null view means there is nothing to recycle, so a fresh layout is inflated and its
        // holder is stored as the tag.
        if (view == null) {
            viewHolder = new ImageItemViewHolder(this);
            view = fragment.inflater.inflate(R.layout.list_item_image, parent, false);
            viewHolder.image = (ImageView) view.findViewById(R.id.list_item_image);
            viewHolder.container = (LinearLayout) view.findViewById(R.id.list_item_container);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageItemViewHolder) view.getTag();
        }

        viewHolder.image.setTag(position);
        viewHolder.image.setImageResource(getImageResource(position));
        // A new listener is set on every bind so a recycled cell reports its current position, not
        // the one it was first built for.
        viewHolder.container.setOnClickListener(new ImageClickListener(this, position));
        return view;
    }

}
