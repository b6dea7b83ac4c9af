/*
 * Shows the images of one pattern folder in a grid. The category argument is used as a directory
 * path. When that directory holds exactly 18 entries, onCreateView builds nine normal and nine
 * pressed file paths through AppUtils, then attaches a PatternFolderAdapter. onCreate must run
 * first: it casts the activity to PatternSelectionCallback, which throws ClassCastException for
 * any other activity, and it creates the application-context inflater the adapter uses. The
 * adapter and click listener read the package-private path arrays directly. Index k of both arrays
 * describes the same cell.
 */
package com.calnozo.locker.activity.password.pattern;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppUtils;

import java.io.File;

public class PatternFolderFragment extends Fragment {
    private String category;
    /**
     * Index k holds the normal image for cell k + 1. The array stays null unless the folder check
     * passes.
     */
    String[] imagePaths;
    String[] thumbPaths;
    /**
     * Built from the application context in onCreate and used by the adapter, not by the inflater
     * passed to onCreateView.
     */
    LayoutInflater inflater;
    PatternSelectionCallback host;
    private GridView grid;

    public static PatternFolderFragment newInstance(String category) {
        Bundle args = new Bundle();
        args.putString("EXTRA_CATEGORY", category);
        PatternFolderFragment fragment = new PatternFolderFragment();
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
            category = args.getString("EXTRA_CATEGORY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_pattern_detail, container, false);
        // Paths are built before the adapter is attached, so the grid's first getCount already
        // sees them.
        loadFiles();
        grid = (GridView) view.findViewById(R.id.password_pattern_preview_grid);
        grid.setAdapter(new PatternFolderAdapter(this));
        return view;
    }

    private void loadFiles() {
        // A null or empty category, a missing path or a non-directory leaves both arrays null, and
        // the grid then shows zero items.
        if (!TextUtils.isEmpty(category)) {
            File dir = new File(category);
            if (dir.exists() && dir.isDirectory()) {
                File[] children = dir.listFiles();
                // a complete pattern folder holds nine normal and nine pressed images
                if (children.length == 18) {
                    imagePaths = new String[9];
                    // The loop runs from 1 to 9, filling slots 0 to 8: i = 1 fills slot 0 and i =
                    // 9 fills slot 8.
                    for (int i = 1; i <= 9; i++) {
                        imagePaths[i - 1] = AppUtils.getNormalImagePath(category, i);
                    }
                    thumbPaths = new String[9];
                    for (int i = 1; i <= 9; i++) {
                        thumbPaths[i - 1] = AppUtils.getPressedImagePath(category, i);
                    }
                }
            }
        }
    }
}
