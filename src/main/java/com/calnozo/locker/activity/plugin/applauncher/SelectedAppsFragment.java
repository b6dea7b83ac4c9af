/*
 * Tab listing the chosen apps in their stored order. Tapping one removes it from this list and
 * from the host activity and clears its selected flag.
 */
package com.calnozo.locker.activity.plugin.applauncher;

import android.os.Bundle;

import com.calnozo.locker.activity.plugin.ListFragment;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;

import java.util.ArrayList;

public class SelectedAppsFragment extends ListFragment<AppItem> {

    public static SelectedAppsFragment newInstance() {
        return new SelectedAppsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SelectedAppsAdapter(this, callback);
        adapter.setOnItemClickListener(this);
        setListAdapter(adapter);
    }

    @Override
    public void updateItems(ArrayList<AppItem> items) {
        ArrayList<AppItem> selected = new ArrayList<>();
        // The copy is needed because setItems clears the adapter's list before copying, and
        // onItemClick passes that very list.
        selected.addAll(items);
        showItems(selected);
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        // Any exception from these steps is swallowed, and the steps after it are skipped.
        try {
            AppItem item = (AppItem) adapter.getItem(position);
            adapter.getItems().remove(position);
            callback.removeItem(position);
            callback.onItemSelected(position);
            // The same AppItem is also in the all-apps list, so its badge shows again there the
            // next time that row is bound.
            item.selected = false;
            updateItems(adapter.getItems());
        } catch (Exception e) {
        }
    }
}
