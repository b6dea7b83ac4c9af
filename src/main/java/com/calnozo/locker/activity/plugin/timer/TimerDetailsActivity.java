/*
 * Edits one timer, either a new blank TimerItem (request type 1) or an existing row (request type
 * 2), and writes it back through TimerDao. onCreate reads the item and request type from the
 * intent, seeds the date fields through updateCalendar and lays out rows by subType. Combo timers
 * (100201) get two image slots and a border switch instead of the alert row. showDateTimeDialog's
 * dialog hands its result to DateConfirmListener, which writes the date, dateSet, alertMode and
 * timeMillis back here. Done requires dateSet, copies switches and date into the item, inserts or
 * updates it and returns RESULT_OK.
 */
package com.calnozo.locker.activity.plugin.timer;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.activity.plugin.timer.data.TimerDao;
import com.calnozo.locker.activity.plugin.timer.data.TimerItem;
import com.calnozo.locker.custom.CropShapeActivity;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.ui.DateTimePicker;
import com.calnozo.locker.ui.RecyclingImageView;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class TimerDetailsActivity extends BaseActivity2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TimerDao database;
    private TimerItem entry;

    /**
     * Date parts shown in the picker; month is zero-based as in Calendar.MONTH.
     */
    int year, month, day, hour, minute;
    /**
     * False for a new timer until DateConfirmListener accepts a date; done refuses to save while
     * it is false.
     */
    boolean dateSet;
    /**
     * Stored as entry.type on save. DateConfirmListener sets 1001 or 1002 from whether the picked
     * date is past, and 1002 hides the alert row when an existing timer is opened.
     */
    int alertMode;

    Calendar calendar;
    TextView dateText;
    RelativeLayout alertRow;
    SwitchButton alertSwitch;
    private RelativeLayout dateRow, imageRow, borderRow;
    private SwitchButton repeatSwitch, borderSwitch;
    private RecyclingImageView leftImage, rightImage;
    private EditText titleEdit;
    private Toolbar toolbar;

    boolean alertEnabled = true;
    private boolean borderEnabled = true;
    private boolean repeatEnabled = true;
    private boolean pickingLeft = true;
    /**
     * Set only for combo timers, from AppUtils.getImagePath; the left and right image paths are
     * derived from it.
     */
    private String imagePath = "";
    /**
     * 1 for a new timer from TimerActivity's buttons, 2 for an edit from a list tap; a missing
     * extra counts as 1.
     */
    private int requestType;
    int timerType;
    /**
     * The timer's moment in epoch milliseconds; a new timer starts at the current time until a
     * date is picked.
     */
    long timeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_timer_details_view);
        if (Build.VERSION.SDK_INT < 16) {
            setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        } else {
            setTheme(android.R.style.Theme_Holo_Light);
        }
        Drawable ic_back = getResources().getDrawable(R.drawable.ic_action_back);
        if (ic_back != null) {
            ic_back.setColorFilter(getResources().getColor(R.color.material_drawer_dark_selected), PorterDuff.Mode.SRC_ATOP);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0F);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(ic_back);
        }

        Intent intent = getIntent();
        if (intent != null) {
            entry = (TimerItem)intent.getSerializableExtra("PLUGIN_TIMER_DATA");
            // If the intent is null, entry stays null: the screen still opens, but the data block
            // below is skipped and done finishes without saving.
            requestType = intent.getIntExtra("PLUGIN_TIMER_REQUEST", 1);
        }

        database = new TimerDao(getApplicationContext());
        // The border choice lives only in this preference, not in the TimerItem.
        borderEnabled = prefs.getBoolean("PLUGIN_TIMER_COUPLES_BORDER", true);
        /** INIT UI */
        titleEdit = (EditText)findViewById(R.id.plugin_timer_edit_title);
        titleEdit.requestFocus();
        // The title stays read-only unless the subType below is one of the three plain types, so
        // combo titles keep the text TimerActivity gave them.
        titleEdit.setEnabled(false);
        dateRow = (RelativeLayout)findViewById(R.id.plugin_timer_edit_date_row);
        dateText = (TextView)findViewById(R.id.plugin_timer_edit_date_text);
        alertRow = (RelativeLayout)findViewById(R.id.plugin_timer_edit_alert_row);
        alertSwitch = (SwitchButton)findViewById(R.id.plugin_timer_item_notify_switch);
        imageRow = (RelativeLayout)findViewById(R.id.plugin_timer_edit_image_row);
        repeatSwitch = (SwitchButton)findViewById(R.id.plugin_timer_item_repeat_switch);
        borderRow = (RelativeLayout)findViewById(R.id.plugin_timer_edit_border_row);
        borderSwitch = (SwitchButton)findViewById(R.id.plugin_timer_item_border_switch);
        /** INIT DATA */
        if (entry != null) {
            if (requestType == 1) {
                // A new timer starts at the current time with alert and repeat on; dateSet stays
                // false, so the user must still pick a date.
                timeMillis = System.currentTimeMillis();
                alertEnabled = true;
                repeatEnabled = true;
            } else {
                timeMillis = entry.time;
                alertMode = entry.type;
                dateSet = true;
                dateText.setText(AppUtils.formatDate(TimerDetailsActivity.this, new Date(entry.time)));
                if (alertMode == 1002) {
                    alertRow.setVisibility(View.GONE);
                }
                // The item stores switches as ints: 1 means on, any other value off.
                if (entry.notifySwitch == 1) {
                    alertEnabled = true;
                } else {
                    alertEnabled = false;
                }
                if (entry.notificationBarSwitch == 1) {
                    repeatEnabled = true;
                } else {
                    repeatEnabled = false;
                }
            }
            timerType = entry.subType;
            // Runs for both request types, so the picker opens at the timer's own date, or at now
            // for a new one.
            updateCalendar(timeMillis);
            switch (timerType) {
                case 100000:
                case 100001:
                case 100002:
                    titleEdit.setEnabled(true);
                    titleEdit.setSelection(titleEdit.length());
                    break;
                case 100201:
                    imagePath = AppUtils.getImagePath(TimerDetailsActivity.this);
                    // A new combo timer gets the same bundled drawable saved as PNG to both the
                    // left and right image paths, so each slot has a picture before the user picks
                    // one. Each bitmap is recycled right after it is saved.
                    if (requestType == 1) {
                        Bitmap bm2 = BitmapFactory.decodeResource(LockerApplication.getInstance().getResources(), R.drawable.plugin_couples_drawable);
                        if (bm2 != null) {
                            AppUtils.saveBitmap(AppUtils.getLeftImagePath(imagePath), bm2, Bitmap.CompressFormat.PNG);
                        }
                        if (bm2 != null) {
                            bm2.recycle();
                        }

                        Bitmap bm3 = BitmapFactory.decodeResource(LockerApplication.getInstance().getResources(), R.drawable.plugin_couples_drawable);
                        if (bm3 != null) {
                            AppUtils.saveBitmap(AppUtils.getRightImagePath(imagePath), bm3, Bitmap.CompressFormat.PNG);
                        }
                        if (bm3 != null) {
                            bm3.recycle();
                        }
                    }
                    leftImage = (RecyclingImageView)findViewById(R.id.plugin_timer_couple_left);
                    rightImage = (RecyclingImageView)findViewById(R.id.plugin_timer_couple_right);
                    // In the shown code a combo timer never shows the alert row, whatever its
                    // saved alertMode.
                    alertRow.setVisibility(View.GONE);
                    imageRow.setVisibility(View.VISIBLE);
                    borderRow.setVisibility(View.VISIBLE);
                    findViewById(R.id.plugin_timer_couple_layout).setVisibility(View.VISIBLE);
                    leftImage.setOnClickListener(this);
                    rightImage.setOnClickListener(this);
                    break;
            }
            titleEdit.setText(entry.title);
        }
        // The switch listeners are attached only below, so onCheckedChanged does not handle these
        // initial values.
        alertSwitch.setChecked(alertEnabled);
        repeatSwitch.setChecked(repeatEnabled);
        /** INIT EVENT */
        dateRow.setOnClickListener(this);
        alertRow.setOnClickListener(this);
        alertSwitch.setOnCheckedChangeListener(this);
        imageRow.setOnClickListener(this);
        repeatSwitch.setOnCheckedChangeListener(this);
        borderRow.setOnClickListener(this);
        borderSwitch.setChecked(borderEnabled);
        borderSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.plugin_timer_edit_done).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so both slots re-read their image files from disk
        // each time; both views stay null for non-combo timers.
        if (leftImage != null) {
            leftImage.setBackgroundDrawable(AppUtils.loadDrawable(LockerApplication.getInstance().getResources(), AppUtils.getLeftImagePath(imagePath)));
        }
        if (rightImage != null) {
            rightImage.setBackgroundDrawable(AppUtils.loadDrawable(LockerApplication.getInstance().getResources(), AppUtils.getRightImagePath(imagePath)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // pickingLeft records which slot was tapped; onActivityResult reads it when the picker
            // returns, to name the crop output.
            case R.id.plugin_timer_couple_left:
                pickingLeft = true;
                AppUtils.pickImage(this);
                break;
            case R.id.plugin_timer_couple_right:
                pickingLeft = false;
                AppUtils.pickImage(this);
                break;
            case R.id.plugin_timer_edit_date_row:
                showDateTimeDialog();
                break;
            // Tapping a row flips its switch; the switch's onCheckedChanged then updates the
            // matching flag.
            case R.id.plugin_timer_edit_alert_row:
                if (alertEnabled) {
                    alertSwitch.setChecked(false);
                } else {
                    alertSwitch.setChecked(true);
                }
                break;
            // The image row drives repeatSwitch, whose state is saved as notificationBarSwitch.
            case R.id.plugin_timer_edit_image_row:
                if (repeatEnabled) {
                    repeatSwitch.setChecked(false);
                } else {
                    repeatSwitch.setChecked(true);
                }
                break;
            case R.id.plugin_timer_edit_border_row:
                if (borderEnabled) {
                    borderSwitch.setChecked(false);
                } else {
                    borderSwitch.setChecked(true);
                }
                break;
            case R.id.plugin_timer_edit_done:
                if (!dateSet) {
                    ToastUtils.showToast(TimerDetailsActivity.this, getString(R.string.plugin_timer_date_warning));
                } else {
                    if (entry != null) {
                        if (alertEnabled) {
                            entry.notifySwitch = 1;
                        } else {
                            entry.notifySwitch = 0;
                        }
                        if (repeatEnabled) {
                            entry.notificationBarSwitch = 1;
                        } else {
                            entry.notificationBarSwitch = 0;
                        }
                        entry.type = alertMode;
                        entry.subType = timerType;
                        // The title is read even when the field is disabled, so combo timers save
                        // the title set by TimerActivity.
                        entry.title = titleEdit.getText().toString();
                        entry.iconPath = imagePath;
                        entry.time = timeMillis;
                        // Request type 2 updates the existing row by its id; type 1 inserts a new
                        // row.
                        if (requestType == 2) {
                            ContentValues values = database.toValuesWithId(entry);
                            database.update(values);
                        } else if (requestType == 1) {
                            // A new timer's uuid is the hash of a random UUID string. Its id is
                            // the row id that SQLite assigns, later used as the alarm request code.
                            entry.uuid = UUID.randomUUID().toString().hashCode();
                            ContentValues values = database.toValues(entry);
                            database.insert(values);
                        }

                        // Combo changes call refreshLockerService on save, as deletes do in
                        // TimerMenuClickListener.
                        if (entry.subType == 100201) {
                            AppUtils.refreshLockerService(LockerApplication.getInstance());
                        }
                        // RESULT_OK makes TimerActivity reload its list; it is not set when entry
                        // is null.
                        setResult(RESULT_OK);
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 16 is handled, and a null result is ignored. The returned intent
            // is re-targeted at CropShapeActivity, with ptleft.png or ptright.png as the file
            // name, chosen by pickingLeft.
            if (requestCode == 16) {
                if (null == data) {
                    return;
                }
                data.setClass(TimerDetailsActivity.this, CropShapeActivity.class);
                if (pickingLeft) {
                    data.putExtra("PLUGIN_TIMER_COUPLES_BITMAP_PATH", "ptleft.png");
                } else {
                    data.putExtra("PLUGIN_TIMER_COUPLES_BITMAP_PATH", "ptright.png");
                }
                startActivity(data);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.plugin_timer_item_notify_switch:
                alertEnabled = isChecked;
                break;
            case R.id.plugin_timer_item_repeat_switch:
                repeatEnabled = isChecked;
                break;
            case R.id.plugin_timer_item_border_switch:
                borderEnabled = isChecked;
                // The border choice is saved to preferences at once, not on done.
                prefs.putBoolean("PLUGIN_TIMER_COUPLES_BORDER", isChecked);
                break;
        }
    }

    /**
     * Builds a fresh dialog without a title each time and seeds the picker from year through
     * minute. It hands the picker and dialog to DateConfirmListener and DialogCancelListener.
     */
    private void showDateTimeDialog() {
        final Dialog dialog = new Dialog(TimerDetailsActivity.this, R.style.AlwaysDialogThemeLight);
        RelativeLayout layout = (RelativeLayout)getLayoutInflater().inflate(R.layout.plugin_timer_dialog_timepicker, null);
        DateTimePicker datePicker = (DateTimePicker)layout.findViewById(R.id.plugin_timer_dialog_picker);
        datePicker.setDateTime(year, month, day, hour, minute);
        layout.findViewById(R.id.plugin_timer_dialog_done).setOnClickListener(new DateConfirmListener(this, datePicker, dialog));
        layout.findViewById(R.id.plugin_timer_dialog_cancel).setOnClickListener(new DialogCancelListener(this, dialog));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Replaces calendar and refreshes the five date fields from one instant. Example: an instant
     * in the third month, day 5, at 14:30 local time gives month 2, day 5, hour 14, minute 30.
     */
    private void updateCalendar(long timeMillis) {
        calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(timeMillis);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }
}
