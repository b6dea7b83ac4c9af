/*
 * A settings screen for two Preferences booleans, "NOTIFICATION_PREVIEW" and "WAKE_LOCK", with a
 * row of icons for the apps stored in NotificationCache. onCreate finds the views, then initState
 * loads the icons, sets the starting switch state and attaches listeners. onResume shows a
 * non-cancelable dialog when notification access is off, or re-reads both switches when it is on.
 * The button rows only flip switches, and onCheckedChanged is the single place that writes the
 * preferences. Request code 49 marks a return from an app picker and reloads the icon row.
 */
package com.calnozo.locker.activity.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.activity.plugin.notification.NotificationAppManager;
import com.calnozo.locker.activity.plugin.notification.NotificationTabActivity;
import com.calnozo.locker.activity.plugin.notification.model.NotificationCache;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ui.RecyclingImageView;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class NotificationActivity extends BaseActivity2 implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * The field is static, so each initState replaces the Preferences object shared by every
     * instance of this activity.
     */
    private static Preferences settings;
    private SwitchButton previewSwitch, wakeLockSwitch;
    private TextView listTitle;
    private LayoutInflater inflater;
    private LinearLayout iconContainer;
    /**
     * notificationKeys and lastTimes are handed to repository.loadPackageNamesAndIds, and
     * drawables to loader.loadIcons, to be filled. This activity never clears them itself between
     * loads.
     */
    private List<String> notificationKeys = new ArrayList<String>();
    private List<Drawable> drawables = new ArrayList<Drawable>();
    private HashMap<String, Long> lastTimes = new HashMap<String, Long>();
    private NotificationCache repository;
    /**
     * Holds at most six keys for one loadIcons call and is emptied right after it.
     */
    private HashSet<String> selectedKeys;
    private NotificationAppManager loader;
    private Intent launchIntent;
    private TextView emptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // findViews must run first, because initState sets checked states and listeners on the
        // views it looks up.
        findViews();

        initState();

    }

    /**
     * Looks up the inflater and the views.
     */
    private void findViews() {

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        previewSwitch = (SwitchButton) findViewById(R.id.switch_previewnotification);
        wakeLockSwitch = (SwitchButton) findViewById(R.id.switch_wakelock);
        iconContainer = (LinearLayout) findViewById(R.id.linear_icons);
        emptyView = (TextView) findViewById(R.id.text_empty);
        listTitle = (TextView) findViewById(R.id.text_listtitle);

    }

    //init state
    private void initState() {

        // Built on the application context, so the object does not keep a reference to this
        // activity.
        settings = new Preferences(LockerApplication.getInstance());


        repository = NotificationCache.getInstance(getApplicationContext());
        loader = NotificationAppManager.getInstance(LockerApplication.getInstance());


        loadAppIcons();

        // The starting checked state is set before the listeners are attached below, so this
        // setChecked writes no preference and does not change the wake lock switch.
        if (settings.getBoolean("NOTIFICATION_PREVIEW", false)) {
            previewSwitch.setChecked(true);
            findViewById(R.id.button_wakelock).setVisibility(View.VISIBLE);
        } else {
            previewSwitch.setChecked(false);
            findViewById(R.id.button_wakelock).setVisibility(View.GONE);
        }

        previewSwitch.setOnCheckedChangeListener(this);
        wakeLockSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.button_wakelock).setOnClickListener(this);
        findViewById(R.id.button_selectapps).setOnClickListener(this);
        findViewById(R.id.button_preview).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the permission settings that the dialog
        // opens.
        refreshSwitches();

    }

    private void refreshSwitches(){


        // When access is off, the switches are not refreshed and a new dialog is shown on each
        // resume until access is granted or the user cancels.
        if (!AppUtils.isNotificationEnabled(this)) {

            showPermissionDialog();

        } else {

            // The listeners are attached at this point. If setting the preview switch changes its
            // state, the preview case in onCheckedChanged sets the wake lock switch to match
            // preview, overriding the value just read.
            wakeLockSwitch.setChecked(settings.getBoolean("WAKE_LOCK", false));
            previewSwitch.setChecked(settings.getBoolean("NOTIFICATION_PREVIEW", false));

        }
    }

    //show dialog to activate notification Permission
    private void showPermissionDialog(){

        View dialogView = inflater.inflate(R.layout.permission_uasge_enable, null);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
        title.setText(getString(R.string.permission_notification_request_title));
       content.setText(getString(R.string.permission_message));

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(dialogView).create();
        // With cancel disabled, the dialog can only be left through its two buttons: open
        // settings, or finish this activity.
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(R.string.permission_go_to_setting, new OpenSettingsListener(this));
        alertBuilder.setNegativeButton(R.string.option_cancel, new FinishActivityListener(this));
        AlertDialog mCheckPermissionDialog = alertBuilder.show();
        // The buttons are colored only after show(), because AlertDialog creates its buttons when
        // the dialog is shown.
        mCheckPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                getResources().getColor(R.color.cool_grey_light));
        mCheckPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                getResources().getColor(R.color.dialog_negative_text_color));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.switch_previewnotification:
                // The wake lock option is tied to preview. Turning preview on shows the wake lock
                // row and checks its switch, whose own case then stores WAKE_LOCK true. Turning
                // preview off hides the row and unchecks the switch.
                if (isChecked) {

                    findViewById(R.id.button_wakelock).setVisibility(View.VISIBLE);
                    settings.setBoolean("NOTIFICATION_PREVIEW", true);
                    wakeLockSwitch.setChecked(true);


                } else {

                    findViewById(R.id.button_wakelock).setVisibility(View.GONE);
                    settings.setBoolean("NOTIFICATION_PREVIEW", false);
                    wakeLockSwitch.setChecked(false);
                }
                break;

            case R.id.switch_wakelock:
                if (isChecked) {

                    settings.setBoolean("WAKE_LOCK", true);
                } else {
                    settings.setBoolean("WAKE_LOCK", false);

                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both preferences take the current access state. For example, when access is granted both
        // become true and the picker opens with code 49, so the return from the picker lands in
        // the branch below.
        if (requestCode == 33) {

            boolean allow = AppUtils.isNotificationEnabled(this);
            settings.setBoolean("NOTIFICATION_PREVIEW", allow);
            settings.setBoolean("WAKE_LOCK", allow);

            if (allow) {
                launchIntent = new Intent(this, ShowNotificationActivity.class);
                this.startActivityForResult(launchIntent, 49);

            }
        } else if (requestCode == 49) {
            // The result code is not checked, so the row is reloaded even when the picker was left
            // without confirming.
            loadAppIcons();
        }
    }

    public void loadAppIcons(){


        // Fills the key list and the last-time map from the cache before any icons are chosen.
        repository.loadPackageNamesAndIds(notificationKeys, lastTimes);

        // keep at most six keys
        if (notificationKeys.size() > 5) {
            // When there are more than five keys, only the first six are used. For example, 9 keys
            // pass keys 0 to 5 to loadIcons, while 4 keys pass all 4.
            List<String> subList = notificationKeys.subList(0, 6);
            selectedKeys = new HashSet<String>(subList);
            loader.loadIcons(drawables, selectedKeys);
        } else {
            selectedKeys = new HashSet<String>(notificationKeys);
            loader.loadIcons(drawables, selectedKeys);
        }

        // selectedKeys was assigned in both branches above, so it is not null here. Emptying it
        // after loadIcons leaves nothing held between loads.
        if (selectedKeys.size() > 0 && selectedKeys != null) selectedKeys.clear();


        showIcons(drawables);
    }

    private void showIcons(List<Drawable> icons) {

        // With no drawables, the title and the row are hidden and the empty text is shown. The
        // row's old child views are removed only in the non-empty branch.
        if (icons == null || icons.size() <= 0) {
            listTitle.setVisibility(View.GONE);
            iconContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            iconContainer.setVisibility(View.VISIBLE);
            listTitle.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Clears the views from the previous load so that a reload replaces the row instead of
            // appending to it.
            iconContainer.removeAllViews();
        }

        for (int i = 0; i < icons.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The width of 0 passed to the constructor is replaced by the dimension here. Both
            // sizes and the right margin come from dimension resources and are truncated to int.
            params.width = (int) (getResources().getDimension(R.dimen.layout_expand_icon_size));
            params.height = (int) (getResources().getDimension(R.dimen.icon_title_text_side_margin));
            params.rightMargin = (int) (getResources().getDimension(R.dimen.layout_expand_icon_right_margin));

            RecyclingImageView icon = null;
            // the last slot shows "..." when there are more icons than fit
            if (i == (icons.size() - 1) && icons.size() > 5) {
                // Reached only for the last index when there are six or more drawables. For
                // example, 6 drawables give icons at indices 0 to 4 and "..." in slot 5, while 5
                // drawables all show as icons.
                TextView others = new TextView(this);
                others.setText("...");

                others.setGravity(Gravity.BOTTOM);
                others.setTextColor(getResources().getColor(R.color.dim_cool_grey_color));
                iconContainer.addView(others, params);
            } else {
                icon = new RecyclingImageView(this);
                icon.setImageDrawable((icons.get(i)));
                iconContainer.addView(icon, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each row toggles its switch based on the stored preference, not on the switch's
            // current state. The switch listener then writes the new value.
            case R.id.button_preview:

                if (settings.getBoolean("NOTIFICATION_PREVIEW", false)) {
                    previewSwitch.setChecked(false);
                } else {
                    previewSwitch.setChecked(true);
                }
                break;

            case R.id.button_wakelock:
                if (settings.getBoolean("WAKE_LOCK", false)) {
                    wakeLockSwitch.setChecked(false);
                } else {
                    wakeLockSwitch.setChecked(true);
                }
                break;

            case R.id.button_selectapps:
                // Started with code 49, so onActivityResult reloads the icon row when this
                // returns.
                launchIntent = new Intent(this, NotificationTabActivity.class);
                this.startActivityForResult(launchIntent, 49);

                break;

        }

    }
}
