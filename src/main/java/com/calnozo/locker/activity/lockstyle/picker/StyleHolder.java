/*
 * Binds one saved-style row: loads its thumbnail, shows the selected or delete icon according to
 * item state and edit mode, and attaches fresh click listeners that carry the row's position,
 * style and file path.
 */
package com.calnozo.locker.activity.lockstyle.picker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.lockstyle.storage.StyleItem;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;

public class StyleHolder {
    FrameLayout frame;
    ImageView thumb;
    ImageView selectedIcon;
    ImageView deleteIcon;

    final StyleAdapter adapter;

    public StyleHolder(StyleAdapter adapter, View v) {
        this.adapter = adapter;
        this.frame = (FrameLayout) v.findViewById(R.id.image_frame);
        this.thumb = (ImageView) v.findViewById(R.id.image_thumb);
        this.selectedIcon = (ImageView) v.findViewById(R.id.cb_image_selected);
        this.deleteIcon = (ImageView) v.findViewById(R.id.delete_image);
    }

    void bind(int position, StyleItem item) {
        int style = item.style;
        String style_file = item.filePath;
        // style 4 takes its image from the item's file path
        String thumbUrl = style == 4 ? AppUtils.getImagePath(style_file) : AppConstants.mainScreenStyleImages[style];
        Glide.with(adapter.context).load(thumbUrl).centerCrop().into(thumb);
        // A selected row never shows the delete icon. An unselected row shows it only in edit
        // mode, and only for style 4.
        if(item.selected == 1) {
            selectedIcon.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.INVISIBLE);
        }
        else {
            selectedIcon.setVisibility(View.INVISIBLE);
            if(adapter.editMode && style == 4) {
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                deleteIcon.setVisibility(View.INVISIBLE);
            }

        }
        // New listeners are made on each bind, since a recycled holder may now show a different
        // position.
        frame.setOnClickListener(new FrameClickListener(this, position, style, style_file));
        deleteIcon.setOnClickListener(new CheckClickListener(this, position, style, style_file));
    }
}
