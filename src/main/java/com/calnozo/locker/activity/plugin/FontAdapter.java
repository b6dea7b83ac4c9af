/*
 * Supplies one tappable text cell per font file name, each drawn in its preloaded typeface. Taps
 * go to FontClickListener, which reports the position back through the host's listener.
 */
package com.calnozo.locker.activity.plugin;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.R;

/**
 * Grid of font choices with one cell per AppConstants.fontFiles entry. palette.typefaces must be
 * indexed in the same order, because getView looks up the typeface by position.
 */
public class FontAdapter extends BaseAdapter {
    final FontPickerHost palette;

    public FontAdapter(FontPickerHost palette) {
        this.palette = palette;
    }

    @Override
    public Object getItem(int position) {
        return getFont(position);
    }

    @Override
    public int getCount() {
        return AppConstants.fontFiles.length;
    }

    public String getFont(int position) {
        return AppConstants.fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // A recycled cell is reused as it is; only its tag, listener and typeface are refreshed,
        // so a cell for an empty entry keeps the typeface of the position it last showed.
        if (view == null) {
            view = palette.inflater.inflate(R.layout.item_font, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.item_font_text);
        // The tag is the only link from a click back to the position.
        textView.setTag(Integer.valueOf(position));
        textView.setOnClickListener(new FontClickListener(this, textView));
        if (!TextUtils.isEmpty(getFont(position))) {
            textView.setTypeface((Typeface) palette.typefaces.get(position));
        }
        return view;
    }
}
