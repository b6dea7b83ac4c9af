/*
 * Shows every launcher app as a list in priority order. Tapping a row that is not yet checked
 * reports that app through callback.addItem.
 */
package com.calnozo.locker.activity.plugin.notification;

import android.os.Bundle;

import com.calnozo.locker.activity.plugin.ListFragment;
import com.calnozo.locker.activity.plugin.notification.model.NotificationItem;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationAvailableFragment extends ListFragment<NotificationItem> {

    public static NotificationAvailableFragment newInstance() {
        NotificationAvailableFragment fragment = new NotificationAvailableFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // callback is passed where a Context is expected, so the object it holds must be a
        // Context.
        adapter = new NotificationAvailableAdapter(this, callback);
        adapter.setOnItemClickListener(this);
        setListAdapter(adapter);
    }

    @Override
    public void updateItems(ArrayList<NotificationItem> items) {
        super.updateItems(items);
        ArrayList<NotificationItem> list = new ArrayList<>();
        // The caller's list is sorted in place before it is copied, so the list passed in is
        // reordered too.
        Collections.sort(items, NotificationItem.priorityOrder);
        list.addAll(items);
        showItems(list);
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        NotificationItem note = adapter.getItem(position);
        // Tapping an app that is already checked does nothing. Otherwise the app is checked and
        // added through the callback, and the list is re-sorted and shown again.
        if (!note.checked) {
            note.checked = true;
            callback.addItem(note);
            updateItems(adapter.getItems());
        }
    }
}
