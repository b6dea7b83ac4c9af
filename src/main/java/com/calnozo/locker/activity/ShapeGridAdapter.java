/*
 * Adapter behind ShapeGridFragment's grid, with one cell per entry of the fragment's shapes array,
 * each drawable tinted with the fragment's tintColor. Recycled cells reuse a ShapeItemViewHolder
 * kept in the view tag. Every bind installs a ShapeClickListener carrying the cell's position,
 * which calls the host's setState.
 */
package com.calnozo.locker.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnozo.locker.R;

public class ShapeGridAdapter extends BaseAdapter {

    final ShapeGridFragment fragment;

    public ShapeGridAdapter(ShapeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Reads fragment.shapes on each call, so the count follows whichever array onCreate
        // assigned.
        return fragment.shapes.length;
    }

    @Override
    public Object getItem(int position) {
        return getImageResource(position);
    }

    public Integer getImageResource(int position) {
        return fragment.shapes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ShapeItemViewHolder viewHolder;
        try {
            if (view == null) {
                viewHolder = new ShapeItemViewHolder(this);
                view = fragment.inflater.inflate(R.layout.list_item_image, parent, false);
                viewHolder.image = (ImageView) view.findViewById(R.id.list_item_image);
                viewHolder.container = (LinearLayout) view.findViewById(R.id.list_item_container);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ShapeItemViewHolder) view.getTag();
            }

            viewHolder.image.setImageResource(fragment.shapes[position]);
            viewHolder.image.setColorFilter(fragment.tintColor);
            viewHolder.container.setOnClickListener(new ShapeClickListener(this, position));
        } catch (Exception e) {
            return view;
        } catch (OutOfMemoryError e) {
            Log.e("OutOfMemoryError", "" + e.getMessage());
        }
        return view;
    }

}
