/*
 * Holds the views of one row with sub type 100201, which TimerAdapter.getView fills and stores as
 * the row's tag.
 */
package com.calnozo.locker.activity.plugin.timer.adapter;

import android.widget.TextView;

import com.calnozo.locker.ui.RecyclingImageView;

class SpecialViewHolder {
    final TimerAdapter adapter ;
    RecyclingImageView background;
    RecyclingImageView icon;
    TextView timeText;

    SpecialViewHolder(TimerAdapter timerAdapter){
        adapter=timerAdapter;
    }
}
