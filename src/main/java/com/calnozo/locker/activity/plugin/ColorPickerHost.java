/*
 * Fragment page that shows a grid of colors. onCreate keeps the hosting activity as context, and
 * onCreateView keeps the inflater and inflates the grid layout. It then hands the fragment itself
 * to ColorAdapter, so the adapter works from these package-private fields rather than its own
 * copies.
 */
package com.calnozo.locker.activity.plugin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calnozo.locker.R;

/**
 * Tab page with a grid of color swatches. A tapped swatch reaches the listener as a color value.
 */
public class ColorPickerHost extends Fragment {
    Context context;
    LayoutInflater inflater;
    /**
     * Only set through setListener and never saved in the arguments, so a fragment the system
     * recreates has no listener until the host sets one again.
     */
    OnColorSelectedListener listener;

    public static ColorPickerHost newInstance() {
        return new ColorPickerHost();
    }

    /**
     * Only one listener is held; null stops the callbacks.
     */
    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context stays null until this runs, so nothing that reads it may run before onCreate.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ColorAdapter inflates its cells through this inflater.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_picker_grid, container, false);
        GridView grid = (GridView) view.findViewById(R.id.picker_grid);
        grid.setAdapter(new ColorAdapter(this));
        return view;
    }
}
