/*
 * Builds the locker settings screen from several preference stores. The locker-on switch is kept
 * in configStore; the status-bar notification and hide-status-bar switches are kept in prefs5;
 * other rows open the system password screen or SetMIUIActivity. Tapping a row flips its switch,
 * and onCheckedChanged then writes the new value and refreshes the locker service through
 * AppUtils. Turning the lock or status switch off opens a dialog instead of saving.
 * startUnlockVerification asks for the stored pattern or PIN with request code 48, and
 * onActivityResult turns that result into the final on or off state. An interstitial is shown on
 * every creation.
 */
package com.calnozo.locker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.DeviceChecks;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.ui.ViewDialog;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

import xavier.lib.XavierAPI;

/**
 * Manage and configure unlock settings
 */
public class SettingsActivity extends BaseActivity2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    SwitchButton lockSwitch;
    SwitchButton statusBarSwitch;
    private SwitchButton hideStatusBarSwitch;
    private RelativeLayout passwordLayout;
    private Dialog translucentDialog;


    private com.calnozo.locker.prefs.AppSettings lockerConfig;

    private LayoutInflater inflater;

    ViewDialog popupDialog;

    /**
     * Static and replaced on every onCreate, so all instances use the most recently created store.
     */
    static com.calnozo.locker.prefs.Preferences prefs5;
    private com.calnozo.locker.prefs.PreferenceStore lockPrefs;

    private com.calnozo.locker.utils.PasswordStore lockStateChecker;
    private int unlockStyle;
    private int passwordStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);

        XavierAPI.showInterstitial(this);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs5 = new com.calnozo.locker.prefs.Preferences(LockerApplication.getInstance());
        lockPrefs = new com.calnozo.locker.prefs.PreferenceStore(LockerApplication.getInstance());
        lockerConfig = com.calnozo.locker.prefs.AppSettings.getInstance(getApplicationContext());

        lockStateChecker = new com.calnozo.locker.utils.PasswordStore(getApplicationContext());
        // Both styles are read once here. startUnlockVerification uses passwordStyle to choose
        // pattern or digit verification, and unlockStyle to choose which screen to launch.
        unlockStyle = configStore.getInt("UNLOCK_STYLE");
        passwordStyle = configStore.getInt("UNLOCK_PASSWORD_STYLE");

        initSettingsViews();
    }

    /**
     * Init lock function Settings
     */
    private void initSettingsViews() {

        lockSwitch = (SwitchButton) findViewById(R.id.setting_locker_start);
        statusBarSwitch = (SwitchButton) findViewById(R.id.setting_locker_status);
        hideStatusBarSwitch = (SwitchButton) findViewById(R.id.setting_hide_locker_statusbar);
        passwordLayout = (RelativeLayout) findViewById(R.id.item_password);

        // With nothing stored, the notification switch defaults to on and the hide switch to off;
        // onClick uses the same defaults, so a tap always flips the shown state.
        statusBarSwitch.setChecked(prefs5.getBoolean("STATUS_BAR_NOTIFY", true));
        hideStatusBarSwitch.setChecked(prefs5.getBoolean("HIDE_STATUS_BAR", false));

        View startContainer = findViewById(R.id.item_locker_start);

        startContainer.setOnClickListener(this);
        findViewById(R.id.item_locker_status).setOnClickListener(this);
        findViewById(R.id.item_hide_locker_statusbar).setOnClickListener(this);

        // The translucent status bar row is hidden on non-MIUI devices, but the V6 and V7 checks
        // run afterwards and can make it visible again.
        findViewById(R.id.item_translucent_status_bar).setOnClickListener(this);
        if (!DeviceChecks.isMiui()) {
            findViewById(R.id.item_translucent_status_bar).setVisibility(View.GONE);
        }
        if (DeviceChecks.isMiuiV6()) {
            findViewById(R.id.item_translucent_status_bar).setVisibility(View.VISIBLE);
        }
        if (DeviceChecks.isMiuiV7()) {
            findViewById(R.id.item_translucent_status_bar).setVisibility(View.VISIBLE);
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.enable_status_locker_layout, null);

        translucentDialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar);
        translucentDialog.setContentView(contentView);

        // On MIUI the locker-on row is hidden and lockSwitch gets no listener, so
        // ACTIVE_LOCKER_START can be toggled from this screen only on other devices.
        if (DeviceChecks.isMiui()) {
            startContainer.setVisibility(View.GONE);
        } else {
            // The checked state is set before the listener is attached, so the initial value does
            // not trigger onCheckedChanged.
            lockSwitch.setChecked(configStore.getBoolean("ACTIVE_LOCKER_START"));
            lockSwitch.setOnCheckedChangeListener(this);

        }

        // When the app cannot post notifications, the notification preview preference is forced
        // off.
        if (!AppUtils.isNotificationEnabled(this)) {
            prefs5.setBoolean("NOTIFICATION_PREVIEW", false);
        }
        // These listeners are attached after the setChecked calls in this method, so restoring
        // state does not write preferences or open dialogs.
        statusBarSwitch.setOnCheckedChangeListener(this);
        hideStatusBarSwitch.setOnCheckedChangeListener(this);
        passwordLayout.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        switch (paramCompoundButton.getId()) {
            // Switching on saves ACTIVE_LOCKER_START at once. Switching off only opens the
            // confirmation dialog and writes nothing here. The service refresh runs in both cases.
            case R.id.setting_locker_start:
                if (!paramBoolean) {
                    showNoticeDialog();
                } else {
                    configStore.putBoolean("ACTIVE_LOCKER_START", paramBoolean);
                }

                AppUtils.refreshLockerService(LockerApplication.getInstance());
                break;
            case R.id.setting_locker_status:
                // Turning this off opens the status bar dialog; false is never written here, so
                // the stored value stays true at this point.
                if (paramBoolean) {
                    prefs5.setBoolean("STATUS_BAR_NOTIFY", paramBoolean);
                    AppUtils.refreshLockerService(LockerApplication.getInstance());
                } else {
                    showPopupWindow(this);
                }
                break;

            case R.id.setting_hide_locker_statusbar:
                prefs5.setBoolean("HIDE_STATUS_BAR", paramBoolean);
                break;
            default:
                break;
        }

    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so one of the two buttons must
     * be chosen.
     */
    private void showNoticeDialog() {

        View nameFileView = inflater.inflate(R.layout.disable_locker_message, null);

        android.support.v7.app.AlertDialog.Builder mBuilder = new android.support.v7.app.AlertDialog.Builder(SettingsActivity.this);
        mBuilder.setView(nameFileView).create();
        mBuilder.setCancelable(false);
        mBuilder.setPositiveButton(R.string.settings_keep_locker_on,
                new EnableLockerClickListener(this));
        mBuilder.setNegativeButton(R.string.settings_turn_locker_off,
                new NegativeClickListener(this));

        android.support.v7.app.AlertDialog dialog = mBuilder.show();

        // The button colors are set after show(), because the buttons of an AlertDialog are only
        // created once the dialog is shown.
        dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary_text_color_dark));
    }

    @Override
    public void onClick(View paramView) {
        // Row taps never write preferences directly. Each one flips its switch based on the stored
        // value, and onCheckedChanged does the saving.
        switch (paramView.getId()) {
            case R.id.item_locker_start:
                if (configStore.getBoolean("ACTIVE_LOCKER_START")) {
                    lockSwitch.setChecked(false);
                } else {
                    lockSwitch.setChecked(true);
                }
                break;
            case R.id.item_locker_status:
                if (prefs5.getBoolean("STATUS_BAR_NOTIFY", true)) {
                    statusBarSwitch.setChecked(false);
                } else {
                    statusBarSwitch.setChecked(true);
                }
                break;
            case R.id.item_hide_locker_statusbar:
                if (prefs5.getBoolean("HIDE_STATUS_BAR", false)) {
                    hideStatusBarSwitch.setChecked(false);
                } else {
                    hideStatusBarSwitch.setChecked(true);
                }
                break;
            case R.id.item_password:
                // Devices that support skipping the screen lock get that settings screen plus a
                // notice. Others get the system set-password screen, and any failure to start it
                // is ignored.
                if (DeviceChecks.supportsSkipScreenLock()) {
                    DeviceChecks.openSkipScreenLockSettings(this);

                    Intent intent = new Intent(this, NoticeActivity.class);
                    intent.putExtra("EXTRA_NOTICE_KEY", "SKIP_SCREEN_LOCK");
                    startActivity(intent);

                } else {
                    try {
                        startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
                    } catch (Exception ex) {

                    }
                }

                break;

            // Passes SHOW_TITLE false, which makes SetMIUIActivity show its search top bar.
            case R.id.item_translucent_status_bar:
                setTranslucentStatusBar(false);
                break;

            default:
                break;
        }
    }

    private void setTranslucentStatusBar(boolean showTitle) {
        Intent intenttest = new Intent(this, SetMIUIActivity.class);
        intenttest.putExtra("SHOW_TITLE", showTitle);
        startActivity(intenttest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 48 comes from startUnlockVerification. RESULT_OK turns the locker off, shows a
        // toast and closes this screen. Any other result, including backing out, turns the locker
        // back on. The service refresh then applies whichever state was saved.
        if (requestCode == 48) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showToastResId(this, R.string.toast_locker_turned_off);
                configStore.putBoolean("ACTIVE_LOCKER_START", false);
                lockSwitch.setChecked(false);
                finish();
            } else {
                configStore.putBoolean("ACTIVE_LOCKER_START", true);
                lockSwitch.setChecked(true);
            }

            AppUtils.refreshLockerService(LockerApplication.getInstance());
        }
    }

    /**
     * Display the status bar notification dialog
     */
    private void showPopupWindow(Activity paramActivity) {
        LayoutInflater localLayoutInflater = (LayoutInflater) paramActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View localView = localLayoutInflater.inflate(R.layout.disable_status_locker_layout, null);
        localView.findViewById(R.id.enable_status_locker).setOnClickListener(new StatusBarEnableClickListener(this));
        localView.findViewById(R.id.disable_status_locker).setOnClickListener(new StatusBarDisableClickListener(this));
        popupDialog = new ViewDialog(this, localView, R.style.ios8_alert_dialog);
        popupDialog.setOnDismissListener(new StatusBarDismissListener(this));
        popupDialog.show();
    }

    /**
     * Verification runs only when a credential of the active style is stored, and pattern is
     * checked before digits. If neither style matches, or a style matches but no credential is
     * stored, the locker is turned off at once with no result round trip. If a credential exists
     * but the style helper returns a null intent, nothing changes.
     */
    final void startUnlockVerification() {
        if (UnlockStyleUtils.isPatternStyle(passwordStyle) && lockStateChecker.hasPattern()) {
            Intent intent = UnlockStyleUtils.getPatternIntent(this, unlockStyle);
            if (intent != null) {
                intent.putExtra("verify_password", true);
                intent.putExtra("CLOSE_DIYLOCKER", true);
                startActivityForResult(intent, 48);
            }
        } else if (UnlockStyleUtils.isDigitStyle(passwordStyle) && lockStateChecker.hasPassword()) {
            Intent intent = UnlockStyleUtils.getPasswordIntent(this, unlockStyle);
            if (intent != null) {
                intent.putExtra("verify_password", true);
                intent.putExtra("CLOSE_DIYLOCKER", true);
                startActivityForResult(intent, 48);
            }
        } else {
            configStore.putBoolean("ACTIVE_LOCKER_START", false);
            lockSwitch.setChecked(false);
            ToastUtils.showToastResId(this, R.string.toast_locker_turned_off);
        }
    }
}
