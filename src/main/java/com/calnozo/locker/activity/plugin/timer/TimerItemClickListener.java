/*
 * Opens the editor for a tapped list row. It passes the adapter item at that position with request
 * type 2 and request code 2, so TimerDetailsActivity updates that row and TimerActivity reloads
 * the list on RESULT_OK.
 */
package com.calnozo.locker.activity.plugin.timer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calnozo.locker.activity.plugin.timer.data.TimerItem;

class TimerItemClickListener implements AdapterView.OnItemClickListener {
    final TimerActivity activity;

    TimerItemClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent entry = new Intent(activity, TimerDetailsActivity.class);
        TimerItem item = (TimerItem) activity.adapter.getItems().get(position);
        entry.putExtra("PLUGIN_TIMER_DATA", item);
        entry.putExtra("PLUGIN_TIMER_REQUEST", 2);
        activity.startActivityForResult(entry, 2);
        // The action menu is collapsed, so it is closed on return.
        if (activity.actionMenu != null) {
            activity.actionMenu.collapse();
        }
    }
}
