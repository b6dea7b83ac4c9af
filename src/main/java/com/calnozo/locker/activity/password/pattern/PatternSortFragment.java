/*
 * Loads every stored pattern from PatternDao into a drag-sort list. Drops and removals are applied
 * to the adapter. onPatternChanged writes a pattern's open state at once and tells the manager
 * activity. Fields are set in onViewCreated, so drop, remove, saveOrder and onPatternChanged rely
 * on the view existing. Callbacks to the activity cast it to LockPatternManagerActivity.
 */
package com.calnozo.locker.activity.password.pattern;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.password.pattern.adapter.OnPatternChangeListener;
import com.calnozo.locker.activity.password.pattern.adapter.PatternAdapter;
import com.calnozo.locker.activity.password.pattern.db.PatternDao;
import com.calnozo.locker.activity.password.pattern.db.PatternItem;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reorderable list of stored patterns. Moves and removals change only the adapter, except as noted
 * in remove(); the order reaches the database only through saveOrder.
 */
public class PatternSortFragment extends Fragment implements OnPatternChangeListener,
        DropListener, RemoveListener {
    private static final String TAG = PatternSortFragment.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_pattern_sort, container, false);
    }

    /**
     * Declared below the lifecycle methods but set only in onViewCreated.
     */
    private PatternAdapter adapter;
    private PatternDao store;
    private DragSortListView listView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        store = new PatternDao(getActivity());
        listView = (DragSortListView) view.findViewById(R.id.password_pattern_sort_list);
        adapter = new PatternAdapter(getActivity());
        listView.setDropListener(this);
        listView.setRemoveListener(this);
        listView.setAdapter(adapter);
        // The list starts in whatever order getAllPatterns returns.
        List<PatternItem> patterns = store.getAllPatterns();
        adapter.addPatterns(patterns);
        adapter.setListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void drop(int from, int to) {
        // The item is removed first, so to counts positions in the shortened list. If the adapter
        // acts like a List, moving A from 0 to 2 in [A, B, C, D] gives [B, C, A, D].
        if (from != to) {
            PatternItem item = adapter.getPatterns().get(from);
            adapter.removePattern(from);
            adapter.insertPattern(to, item);
        }
    }

    @Override
    public void remove(int which) {
        // The row always leaves the adapter. Only resourceType 1002 is deleted from the database,
        // and only then is the manager told the item's url and title. Any exception is swallowed.
        try {
            if (adapter != null) {
                PatternItem item = adapter.getPatterns().get(which);
                adapter.removePattern(which);
                adapter.notifyDataSetChanged();
                if (store != null) {
                    if (item != null) {
                        if (item.resourceType == 1002) {
                            store.deletePattern(item);
                            LockPatternManagerActivity parent = (LockPatternManagerActivity) getActivity();
                            if (parent != null) {
                                parent.updateFragmentPattern(item.downloadUrl, item.title);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPatternChanged(PatternItem item) {
        // Only the open state is written here, immediately.
        store.update(store.toOpenStateValues(item));
        LockPatternManagerActivity parent = (LockPatternManagerActivity) getActivity();
        if (parent != null) {
            parent.onSelectionChanged();
        }
    }

    /**
     * Renumbers order from 0 in the adapter's current sequence and writes all rows in one
     * updateAll call. For example, three items get orders 0, 1 and 2.
     */
    public void saveOrder() {
        try {
            List<PatternItem> items = adapter.getPatterns();
            if (items != null) {
                List<ContentValues> valuesList = new ArrayList<>();
                int order = 0;
                for (PatternItem item : items) {
                    item.order = order;
                    valuesList.add(store.toValuesWithId(item));
                    order++;
                }
                store.updateAll(valuesList);
            }
        } catch (Exception e) {
        }
    }

    public void setEditMode(boolean flag) {
        if (adapter != null) {
            adapter.setEditable(flag);
        }
    }

    /**
     * Subtracts 4 from the adapter count, so a count of 5 gives 1. When exactly one row is
     * checked, that 1 drops to 0 if the online pattern's openState is 1. With no adapter the
     * result is 0.
     */
    public int getVisibleCount() {
        int totalCount = 0;
        if (adapter != null) {
            totalCount = adapter.getCount() - 4;
            if (adapter.isSingleChecked()) {
                PatternItem item = adapter.findOnlinePattern();
                if (totalCount == 1 && item != null && item.openState == 1) {
                    totalCount = 0;
                }
            }
        }
        return totalCount;
    }

    /**
     * Adds to the adapter only. The database is not written.
     */
    public void addPattern(PatternItem item) {
        if (adapter != null) {
            adapter.addPattern(item);
        }
    }
}
