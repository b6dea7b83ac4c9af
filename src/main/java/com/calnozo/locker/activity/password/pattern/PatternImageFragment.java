/*
 * Shows one built-in pattern set in a grid. The integer category argument picks a row of drawable
 * ids from AppConstants.styleIdSetsA, and PatternImageAdapter displays that row. onCreate must run
 * before onCreateView: it casts the activity to PatternSelectionCallback and makes the
 * application-context inflater the adapter uses. Clicks go back to the host with this category and
 * the tapped position.
 */
package com.calnozo.locker.activity.password.pattern;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppConstants;

public class PatternImageFragment extends Fragment {
    /**
     * The default of 2 survives only when there is no arguments bundle. newInstance always
     * supplies one, and Bundle.getInt gives 0 for a missing key.
     */
    int category = 2;
    int[] imageIds;
    LayoutInflater inflater;
    PatternSelectionCallback host;
    private GridView grid;

    public static PatternImageFragment newInstance(int category) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_CATEGORY", category);
        PatternImageFragment fragment = new PatternImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = (PatternSelectionCallback) getActivity();
        inflater = LayoutInflater.from(host.getApplicationContext());
        Bundle args = getArguments();
        if (args != null) {
            category = args.getInt("EXTRA_CATEGORY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_pattern_detail, container, false);
        // Runs before setAdapter because the adapter's getCount reads imageIds without a null
        // check.
        loadImageIds();
        grid = (GridView) view.findViewById(R.id.password_pattern_preview_grid);
        grid.setAdapter(new PatternImageAdapter(this));
        return view;
    }

    private void loadImageIds() {
        // category is used as an index, so it must lie within the bounds of styleIdSetsA.
        imageIds = AppConstants.styleIdSetsA[category];
    }
}
