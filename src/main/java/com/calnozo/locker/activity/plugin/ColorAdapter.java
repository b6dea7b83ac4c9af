package com.calnozo.locker.activity.plugin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.R;

/**
 * Grid of swatches, one per AppConstants.fontNameIds entry. Each entry is a resource id, used here
 * as the image and resolved to a color on click.
 */
public class ColorAdapter extends BaseAdapter {
    final ColorPickerHost palette;

    public ColorAdapter(ColorPickerHost palette) {
        this.palette = palette;
    }

    @Override
    public Object getItem(int position) {
        return getColorRes(position);
    }

    @Override
    public int getCount() {
        return AppConstants.fontNameIds.length;
    }

    public Integer getColorRes(int position) {
        return AppConstants.fontNameIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        if (view == null) {
            view = palette.inflater.inflate(R.layout.item_color_swatch, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.item_image_view);
        imageView.setOnClickListener(new ColorClickListener(this, imageView));
        // ColorClickListener uses this position to index AppConstants.fontNameIds.
        imageView.setTag(Integer.valueOf(position));
        imageView.setImageResource(getColorRes(position));
        return view;
    }
}
