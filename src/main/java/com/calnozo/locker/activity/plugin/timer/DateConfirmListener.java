/*
 * Applies the date chosen in the editor's date-time dialog to TimerDetailsActivity when its done
 * button is pressed. It writes the picked date straight into the activity's package-private fields
 * and sets the alert switch and alert row from whether that date is past or future. It then shows
 * the formatted date and dismisses the dialog. showDateTimeDialog creates one instance for each
 * dialog it builds.
 */
package com.calnozo.locker.activity.plugin.timer;

import android.app.Dialog;
import android.view.View;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.ui.DateTimePicker;

import java.util.Calendar;
import java.util.Date;

class DateConfirmListener implements View.OnClickListener {
    final TimerDetailsActivity activity;
    final DateTimePicker picker;
    final Dialog dialog;

    DateConfirmListener(TimerDetailsActivity activity, DateTimePicker picker, Dialog dialog) {
        this.activity = activity;
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        picker.clearFocus();
        long current = System.currentTimeMillis();
        // Combo timers accept only a date at or before now. A future date shows a warning and
        // leaves the dialog open, with the editor unchanged.
        if (activity.timerType == 100201 && picker.getDateTimeMillis() - current > 0) {
            ToastUtils.showToastResId(activity, R.string.plugin_timer_correct_alert_warn);
            return;
        }
        activity.dateSet = true;
        activity.year = picker.getField(Calendar.YEAR);
        activity.month = picker.getField(Calendar.MONTH);
        activity.day = picker.getField(Calendar.DATE);
        // Hour and minute come from activity.calendar, which updateCalendar filled when the editor
        // opened, not from the picker.
        activity.hour = activity.calendar.get(Calendar.HOUR_OF_DAY);
        activity.minute = activity.calendar.get(Calendar.MINUTE);

        activity.timeMillis = picker.getDateTimeMillis();
        // A time equal to now counts as past. Example at 10:00 today: picking tomorrow turns the
        // alert on with mode 1001 and shows the row. Picking yesterday on a type 100002 timer
        // turns the alert off, hides the row and sets mode 1002. On type 100001 the alert stays on
        // with mode 1001.
        if (activity.timeMillis - current <= 0) {
            if (activity.timerType == 100001) {
                activity.alertEnabled = true;
                activity.alertMode = 1001;
            } else {
                activity.alertEnabled = false;
                activity.alertRow.setVisibility(View.GONE);
                activity.alertMode = 1002;
            }
        } else {
            activity.alertEnabled = true;
            activity.alertMode = 1001;
            activity.alertRow.setVisibility(View.VISIBLE);
        }
        activity.alertSwitch.setChecked(activity.alertEnabled);
        activity.dateText.setText(AppUtils.formatDate(activity, new Date(activity.timeMillis)));
        dialog.dismiss();
    }
}
