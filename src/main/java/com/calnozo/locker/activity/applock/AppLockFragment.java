/*
 * Shows the locked apps as a list. Tapping an entry removes it from the adapter's list, reports
 * the position to the callback and marks the entry unlocked. The list is then redrawn from the
 * remaining items.
 */
package com.calnozo.locker.activity.applock;

import android.os.Bundle;

import com.calnozo.locker.activity.applock.data.AppEntry;
import com.calnozo.locker.activity.plugin.ListFragment;

import java.util.ArrayList;

public class AppLockFragment extends ListFragment<AppEntry> {

    public static AppLockFragment newInstance(){
        return new AppLockFragment();
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Built in onCreate so the adapter exists before any items are shown; this fragment
        // handles its item clicks.
        adapter = new AppLockAdapter(this, callback);
        adapter.setOnItemClickListener(this);
        setListAdapter(adapter);
    }

    @Override
    public void updateItems(ArrayList<AppEntry> items){
        // Copies into a new list so the adapter never shares the caller's list. onItemClick
        // passes the adapter's own list here.
        ArrayList<AppEntry> shownItems = new ArrayList<AppEntry>();
        shownItems.addAll(items);
        showItems(shownItems);
    }

    @Override
    public void onItemClick(int position)  {
        super.onItemClick(position);
        try {
            // Read before the removal, since removing shifts later items down one place.
            AppEntry appItem = (AppEntry) adapter.getItem(position);
            adapter.getItems().remove(position);
            // The callback gets the same position after the local removal, so both sides drop the
            // same index.
            callback.removeItem(position);
            callback.onItemSelected(position);
            // Any exception in these steps is swallowed, so a failure part-way leaves the earlier
            // steps done.
            appItem.locked = false;
            updateItems(adapter.getItems());
        } catch (Exception ignored) {
        }
    }
}
