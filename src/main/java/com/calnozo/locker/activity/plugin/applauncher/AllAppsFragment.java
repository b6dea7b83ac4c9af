/*
 * Tab listing every installed app, sorted by label. Tapping an unselected app marks it selected
 * and hands it to the host activity, up to a cap. Tapping a selected app does nothing.
 */
package com.calnozo.locker.activity.plugin.applauncher;

import android.os.Bundle;
import android.widget.Toast;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.plugin.ListFragment;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;

import java.util.ArrayList;
import java.util.Collections;

public class AllAppsFragment extends ListFragment<AppItem> {

    public static AllAppsFragment newInstance() {
        return new AllAppsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AllAppsAdapter(this, callback);
        adapter.setOnItemClickListener(this);
        setListAdapter(adapter);
    }

    @Override
    public void updateItems(ArrayList<AppItem> items) {
        ArrayList<AppItem> apps = new ArrayList<>();
        // Sorts the caller's list in place and then passes a copy. The copy is needed because
        // setItems clears the adapter's list before copying, and onItemClick passes that same
        // list.
        Collections.sort(items, AppItem.LABEL_ORDER);
        apps.addAll(items);
        showItems(apps);
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);

        AppItem item = (AppItem) adapter.getItem(position);
        if (!item.selected) {
            // With 7 apps already chosen, a tap adds an eighth; with 8, the tap only shows a
            // toast.
            if (callback.getItemCount() < 8) {
                item.selected = true;
                callback.addItem(item);
                updateItems(adapter.getItems());
            } else {
                Toast.makeText(LockerApplication.getInstance(),
                        com.calnozo.locker.R.string.applauncher_max_apps, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
