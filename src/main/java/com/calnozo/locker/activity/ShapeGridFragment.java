/*
 * Fragment whose grid shows icons from an int array of drawable IDs. newInstance puts the array in
 * the arguments. onCreate caches the host, an inflater from its application context and the tint
 * colour, then replaces the default AppConstants.lockStyleIconIds with the argument array when
 * arguments exist. onCreateView builds the grid with a ShapeGridAdapter that reads these fields.
 */
package com.calnozo.locker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppConstants;

/**
 * Grid of tinted shape icons; a tap passes the item's position to the host's setState.
 */
public class ShapeGridFragment extends Fragment {

    public static ShapeGridFragment newInstance(int[] itemsShapes) {

        Bundle bundle = new Bundle();
        ShapeGridFragment fragment = new ShapeGridFragment();
        bundle.putIntArray("SHAPE_ITEM", itemsShapes);
        fragment.setArguments(bundle);
        return fragment;
    }
    BaseLockActivity host;
    LayoutInflater inflater;
    int[] shapes = AppConstants.lockStyleIconIds;
    int tintColor;
    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_image_grid, container, false);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        gridView.setAdapter(new ShapeGridAdapter(this));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = (BaseLockActivity) getActivity();
        inflater = LayoutInflater.from(host.getApplicationContext());
        // Resolved once here; the adapter applies this colour as a colour filter to every icon it
        // binds.
        tintColor = host.getResources().getColor(R.color.sequenceOne);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If arguments exist but hold no SHAPE_ITEM entry, getIntArray returns null and shapes
            // becomes null.
            this.shapes = bundle.getIntArray("SHAPE_ITEM");
        }
    }
}
