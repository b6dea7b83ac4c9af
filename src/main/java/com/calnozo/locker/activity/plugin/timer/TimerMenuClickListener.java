/*
 * Deletes a timer when its swipe-menu button is pressed. It cancels the alarm keyed by the item's
 * id, removes the database row, refreshes the locker service for combo timers and drops the row
 * from the adapter.
 */
package com.calnozo.locker.activity.plugin.timer;

import android.content.Intent;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.plugin.timer.data.TimerItem;
import com.calnozo.locker.service.TimerNotificationService;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ztui.swipemenulistview.OnMenuItemClickListener;
import com.calnozo.locker.ztui.swipemenulistview.SwipeMenu;

class TimerMenuClickListener implements OnMenuItemClickListener {
    final TimerActivity activity;

    TimerMenuClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        TimerItem item = (TimerItem) activity.adapter.getItems().get(position);
        Intent alarm = new Intent(activity, TimerNotificationService.class);
        // TimerActivity.onDestroy schedules with this same service class and the item's id as
        // request code.
        AppUtils.cancelAlarm(activity, alarm, item.id);
        activity.database.delete(item);
        if (item.subType == 100201) {
            AppUtils.refreshLockerService(LockerApplication.getInstance());
        }
        // index is not checked, since TimerMenuCreator adds only one menu item.
        activity.adapter.removeItem(position);
        return false;
    }
}
