/*
 * Fragment page that shows a grid of font samples. onCreate loads one Typeface per font asset into
 * the typefaces list, in the same order as the font list. onCreateView keeps the inflater and
 * hands the fragment to FontAdapter, which reads these fields. The callback is only set through
 * setPluginCallback and is not kept across recreation.
 */
package com.calnozo.locker.activity.plugin;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppConstants;

import java.util.ArrayList;

/**
 * Tab page with a grid of font samples, one per AppConstants.fontFiles entry. A tapped sample
 * reaches the callback as its index.
 */
public class FontPickerHost extends Fragment {
    Context context;
    LayoutInflater inflater;
    PluginCallback listener;
    /**
     * Indexed like AppConstants.fontFiles. A font that is empty or cannot be loaded gets the
     * default typeface.
     */
    final ArrayList<Typeface> typefaces = new ArrayList<>();

    public static FontPickerHost newInstance() {
        return new FontPickerHost();
    }

    public void setPluginCallback(PluginCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Cleared first so a repeated onCreate rebuilds the list instead of appending a second
        // set, which would shift every index after the first pass.
        typefaces.clear();
        for (String font : AppConstants.fontFiles) {
            // Starts as the default so that an empty entry, or a load that throws, still leaves a
            // usable typeface at this position.
            Typeface typeface = Typeface.DEFAULT;
            if (!TextUtils.isEmpty(font)) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), font);
                } catch (RuntimeException e) {
                    // The font file is missing from the assets
                }
            }
            // Added for every entry, including failed ones, so position i here always matches
            // entry i of fontFiles and the index sent to the callback.
            typefaces.add(typeface);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_picker_grid, container, false);
        GridView grid = (GridView) view.findViewById(R.id.picker_grid);
        grid.setAdapter(new FontAdapter(this));
        return view;
    }
}
