/*
 * Shows the apps currently picked for notifications, in the order they are given, and drops an app
 * from the selection when its row is tapped.
 */
package com.calnozo.locker.activity.plugin.notification;

import android.os.Bundle;

import com.calnozo.locker.activity.plugin.ListFragment;
import com.calnozo.locker.activity.plugin.notification.model.NotificationItem;

import java.util.ArrayList;

public class NotificationSelectedFragment extends ListFragment<NotificationItem> {

    public static NotificationSelectedFragment newInstance() {
        NotificationSelectedFragment fragment = new NotificationSelectedFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new NotificationSelectedAdapter(this, callback);
        adapter.setOnItemClickListener(this);
        setListAdapter(adapter);
    }

    @Override
    public void updateItems(ArrayList<NotificationItem> items) {
        super.updateItems(items);
        ArrayList<NotificationItem> list = new ArrayList<>();
        // Unlike the all-apps fragment, this fragment does not sort the copy.
        list.addAll(items);
        showItems(list);
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        try {
            // The item is fetched before it is removed, so its checked flag can be cleared
            // afterwards, and the callback gets the position of the removed entry. Any exception,
            // such as a position out of range, is swallowed, and the steps done before it stay
            // done.
            NotificationItem item = adapter.getItem(position);
            adapter.getItems().remove(position);
            callback.removeItem(position);
            callback.onItemSelected(position);
            item.checked = false;
            updateItems(adapter.getItems());
        } catch (Exception e) {
        }
    }
}
