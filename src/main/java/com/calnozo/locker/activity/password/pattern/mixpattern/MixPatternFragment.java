/*
 * Shows the stored patterns in a grid and forwards taps to the owning LockMixPatternActivity.
 * loadPatterns reads all patterns from PatternDao. If there are none, it first seeds four built-in
 * entries of resource type 1001. It then puts a placeholder of type -1 first and refills a single
 * reused PatternGridAdapter. The activity calls loadPatterns again after the manager screen
 * returns OK, and calls addPattern for each imported download.
 */
package com.calnozo.locker.activity.password.pattern.mixpattern;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.password.pattern.db.PatternDao;
import com.calnozo.locker.activity.password.pattern.db.PatternItem;
import com.calnozo.locker.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class MixPatternFragment extends Fragment
{
    /**
     * Cast from the host in onCreate, so this fragment only works inside LockMixPatternActivity;
     * other hosts throw ClassCastException.
     */
    LockMixPatternActivity activity;
    /**
     * Built from the application context and used by PatternGridAdapter to inflate rows.
     */
    LayoutInflater inflater;

    private GridView gridView;

    private PatternDao patternDb;

    private PatternGridAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity = (LockMixPatternActivity) getActivity();
        inflater = LayoutInflater.from(LockerApplication.getInstance());
        patternDb = new PatternDao(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_lock_mix_pattern, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        gridView = (GridView) view.findViewById(R.id.mix_pattern_grid);
        // gridView must be found before loadPatterns, which sets its adapter.
        loadPatterns();
    }

    /**
     * Safe to call again: an existing adapter is cleared and refilled rather than replaced. Any
     * exception is swallowed, which leaves the grid as it was.
     */
    public void loadPatterns()
    {
        try
        {
            List<PatternItem> list = patternDb.getAllPatterns();
            // seed the database with the built-in patterns on first use
            if (list == null || (list != null && list.size() == 0))
            {
                list = new ArrayList<PatternItem>();
                List<ContentValues> valuesList = new ArrayList<ContentValues>();

                PatternItem item;
                int index;

                // Seeds indexes 0 to 3, each used both as a category-name index and as the
                // category that PatternGridAdapter uses to look up the icon.
                for (int i = 0; i < 4; i++)
                {
                    index = i;
                    item = new PatternItem();
                    item.resourceType = 1001;
                    item.title = AppConstants.wallpaperCategoryNames[index];
					item.category = index;
                    item.openState = 1;
                    item.order = i;

                    list.add(item);
                    valuesList.add(patternDb.toValues(item));
                }

                // Persisting the seeds means later calls read them back instead of seeding again.
                patternDb.insertAll(valuesList);
            }

            // leading placeholder entry that opens the pattern manager
            PatternItem item = new PatternItem();
            item.resourceType = -1;
            // Added after seeding and only to the in-memory list, so the placeholder is never
            // stored.
            list.add(0, item);
            if (adapter != null)
            {
                adapter.clearItems();
            }
            else
            {
                adapter = new PatternGridAdapter(this);
            }
            adapter.addItems(list);
            gridView.setAdapter(adapter);
        } catch (Exception e)
        {

        }
    }

    /**
     * Does nothing if loadPatterns has not yet built the adapter.
     */
    public void addPattern(PatternItem item)
    {
        if (adapter != null)
        {
            adapter.addItem(item);
        }
    }
}
