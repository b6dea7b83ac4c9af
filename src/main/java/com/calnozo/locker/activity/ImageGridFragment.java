/*
 * Fragment whose grid taps select a tab in the host activity. onCreate caches the host, cast to
 * BaseLockActivity, and an inflater built from its application context. onCreateView then builds
 * the GridView with an ImageGridAdapter that reads both fields, so it depends on onCreate having
 * run first.
 */
package com.calnozo.locker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calnozo.locker.R;

/**
 * Grid of the images listed in AppConstants.fontNameIds; a tap passes the item's position to the
 * host's setCurrentTab.
 */
public class ImageGridFragment extends Fragment {
    public static ImageGridFragment newInstance() {
        return new ImageGridFragment();
    }
    BaseLockActivity host;
    LayoutInflater inflater;
    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_grid, container, false);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageGridAdapter(this));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to an activity that is
        // not a BaseLockActivity.
        host = (BaseLockActivity) getActivity();
        inflater = LayoutInflater.from(host.getApplicationContext());
    }
}
