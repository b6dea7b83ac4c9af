package com.calnozo.locker.activity.plugin.timer.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.locker.ui.ColorPictureView;

/**
 * Class: ViewHolder
 * ----------------------
 *
 * View holder for the regular timer rows of the list view.
 */
class ViewHolder {

    /**
     * Views are found once at inflation and kept in the row tag, so recycled rows skip
     * findViewById.
     */
    final TimerAdapter adapter;
	RelativeLayout container;
	ImageView icon;
	TextView title;
	TextView countdown;
	TextView extraText;
	ColorPictureView colorPicture;

    ViewHolder(TimerAdapter timerAdapter) {
        adapter = timerAdapter;
    }
}
