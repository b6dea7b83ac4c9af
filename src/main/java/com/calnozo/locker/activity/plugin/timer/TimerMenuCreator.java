/*
 * Builds the swipe menu shown on each timer row: one item with a solid colour background, a fixed
 * icon and a width of one fifth of the screen. TimerMenuClickListener handles a press on it as a
 * delete.
 */
package com.calnozo.locker.activity.plugin.timer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.facebook.ads.R;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.ztui.swipemenulistview.SwipeMenu;
import com.calnozo.locker.ztui.swipemenulistview.SwipeMenuCreator;
import com.calnozo.locker.ztui.swipemenulistview.SwipeMenuItem;

class TimerMenuCreator implements SwipeMenuCreator {
    final TimerActivity activity;

    TimerMenuCreator(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // The width is truncated to int; a 1080-pixel screen gives 216.
        int width = (int)(ScreenConfig.getInstance().screenWidth * 0.2);
        deleteItem.setWidth(width);
        deleteItem.setIcon(R.drawable.abc_spinner_textfield_background_material);
        menu.addMenuItem(deleteItem);
    }
}
