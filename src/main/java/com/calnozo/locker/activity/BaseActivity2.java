/*
 * Gives the app's activities a common base. onCreate builds the shared preference, settings,
 * analytics and password stores that subclasses read and write, and each setContentView(int) call
 * then attaches the toolbar with an up arrow. finishWithResult leads into
 * showUnlockQuestionOrUnlock, which either shows the question dialog or goes straight to
 * unlockApps. unlockApps copies the in-memory AppSettings into the stores, writes wallpaper files
 * through saveLockerSettings when needed, and then either opens the device setup screen or starts
 * the locker service.
 */
package com.calnozo.locker.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.applock.ApplockProtectActivity;
import com.calnozo.locker.activity.applock.ApplockTabActivity;
import com.calnozo.locker.activity.password.PasswordSettingActivity;
import com.calnozo.locker.activity.wallpaper.WallpaperPaths;
import com.calnozo.locker.service.ApplockService;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.DeviceChecks;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.StatusBarTinter;
import com.calnozo.locker.utils.UnlockStyleUtils;

import java.util.ArrayList;
import com.calnozo.locker.R;

public abstract class BaseActivity2 extends android.support.v7.app.AppCompatActivity {
    public com.calnozo.locker.prefs.PreferenceStore prefs;
    protected com.calnozo.locker.prefs.Preferences appLockSettings;
    /**
     * In-memory settings that unlockApps commits into configStore and prefs.
     */
    public com.calnozo.locker.prefs.AppSettings lockerSettings;
    /**
     * Holds the committed styles; launchPasswordVerify and launchVerifyByStyle compare its
     * UNLOCK_PASSWORD_STYLE with lockerSettings.passwordStyle.
     */
    public com.calnozo.locker.settings.SettingsStore configStore;
    public com.calnozo.locker.analytics.Analytics dataStore;
    protected com.calnozo.locker.utils.PasswordStore fileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every store is given an application-wide context rather than this activity.
        this.prefs = new com.calnozo.locker.prefs.PreferenceStore(LockerApplication.getInstance());
        this.appLockSettings = new com.calnozo.locker.prefs.Preferences(LockerApplication.getInstance());
        this.configStore = com.calnozo.locker.settings.SettingsStore.getInstance(LockerApplication.getInstance());
        this.lockerSettings = com.calnozo.locker.prefs.AppSettings.getInstance(this.getApplicationContext());
        this.dataStore = com.calnozo.locker.analytics.Analytics.getInstance(this.getApplicationContext());
        this.fileHelper = new com.calnozo.locker.utils.PasswordStore(this.getApplicationContext());
        // Only on API 19 and 20 is the status bar made translucent and tinted with the
        // status_bar_tint drawable.
        if(Build.VERSION.SDK_INT == 19 || Build.VERSION.SDK_INT == 20) {
            this.setTranslucentStatusBar(true);
            StatusBarTinter tintManager = new StatusBarTinter(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintDrawable(this.getResources().getDrawable(R.drawable.status_bar_tint));
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.setupToolbar();
    }

    /**
     * The toolbar step is skipped when the layout has no view with that id. The action bar step
     * still runs on whatever getSupportActionBar() returns.
     */
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.app_toolbar);
        if(toolbar != null) {
            this.setSupportActionBar(toolbar);
        }

        ActionBar maybeActionBar = this.getSupportActionBar();
        if(maybeActionBar != null) {
            maybeActionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @TargetApi(19)
    private void setTranslucentStatusBar(boolean on) {
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // FLAG_TRANSLUCENT_STATUS
        int bits = 0x4000000;
        if(on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }

        win.setAttributes(winParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // An item id of 16908332 finishes the activity. The item is still passed to super, and
        // super's return value is returned.
        if(itemId == 16908332) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the committed UNLOCK_PASSWORD_STYLE differs from
     * lockerSettings.passwordStyle, for example stored 2 against in-memory 3. Only then is the
     * screen for lockerSettings.unlockStyle started with request code 1. The result stays true
     * even when no intent was found, so it reports the mismatch, not a launch.
     */
    public boolean launchPasswordVerify() {
        int style = this.configStore.getInt("UNLOCK_PASSWORD_STYLE");
        boolean launched = this.lockerSettings.passwordStyle != style;
        if(launched) {
            Intent newAct = UnlockStyleUtils.getStyleIntent(this, this.lockerSettings.unlockStyle);
            if(newAct != null) {
                this.startActivityForResult(newAct, 1);
            }
        }

        return launched;
    }

    /**
     * On a mismatch this picks the screen by the committed style, checked in the order none,
     * digit, pattern. None opens the in-memory unlockStyle screen, while digit and pattern build
     * their screens from the committed UNLOCK_STYLE and flag them for verification. A style
     * matching none of the three launches nothing but still returns true.
     */
    protected boolean launchVerifyByStyle() {
        int style = this.configStore.getInt("UNLOCK_PASSWORD_STYLE");
        int question = this.configStore.getInt("UNLOCK_STYLE");
        boolean r = this.lockerSettings.passwordStyle != style;
        Intent newAct;
        if(this.lockerSettings.passwordStyle != style) {
            if(UnlockStyleUtils.isNoneStyle(style)) {
                newAct = UnlockStyleUtils.getStyleIntent(this, this.lockerSettings.unlockStyle);
                if(newAct != null) {
                    this.startActivityForResult(newAct, 1);
                }
            } else if(UnlockStyleUtils.isDigitStyle(style)) {
                newAct = UnlockStyleUtils.getPasswordIntent(this, question);
                if(newAct != null) {
                    newAct.putExtra("verify_password", true);
                    newAct.putExtra("app_verify_password", true);
                    this.startActivityForResult(newAct, 1);
                }
            } else if(UnlockStyleUtils.isPatternStyle(style)) {
                newAct = UnlockStyleUtils.getPatternIntent(this, question);
                if(newAct != null) {
                    newAct.putExtra("verify_password", true);
                    newAct.putExtra("app_verify_password", true);
                    this.startActivityForResult(newAct, 1);
                }
            }
        }

        return r;
    }

    public void animateShake(View view) {
        if(view != null) {
            // Moves the view through shrinking sideways offsets of -50, 40, -30, 20 and -10
            // pixels, each followed by 0, over 300 ms at constant speed, ending at translationX 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{-50.0F, 0.0F, 40.0F, 0.0F, -30.0F, 0.0F, 20.0F, 0.0F, -10.0F, 0.0F});
            animator.setDuration(300L);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    /**
     * With passcode true, the question dialog or unlockApps runs first. In both cases the activity
     * returns result code -1 with its own launching intent as data, then finishes.
     */
    public void finishWithResult(boolean passcode) {
        if(passcode) {
            this.showUnlockQuestionOrUnlock();
        }

        this.setResult(-1, this.getIntent());
        this.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Action 1 opens the style last tapped on the password tab. Action 2 opens app lock, and
     * action 3 opens password settings. Any other value does nothing.
     */
    public void openActionScreen(int action) {
        Intent intent = null;
        switch(action) {
            case 1:
                // Action 1 leaves intent null because it starts its own verification screen for
                // result, so the shared startActivity below is skipped.
                this.verifyPasswordForType(this.lockerSettings.selectedStyle);
                break;
            case 2:
                // APPLOCK_FRIST defaults to true. The first visit clears it and opens
                // ApplockProtectActivity, and every later visit opens ApplockTabActivity.
                boolean appIntent = this.prefs.getBoolean("APPLOCK_FRIST", true);
                if(appIntent) {
                    this.prefs.putBoolean("APPLOCK_FRIST", false);
                    intent = new Intent(this, ApplockProtectActivity.class);
                } else {
                    intent = new Intent(this, ApplockTabActivity.class);
                }
                break;
            case 3:
                intent = new Intent(this, PasswordSettingActivity.class);
        }

        if(intent != null) {
            this.startActivity(intent);
        }

    }

    /**
     * The dialog appears only while FIRST_UNLOCK_QUESTION is true, which is also the case when it
     * is unset, and unlockStyle is nonzero. Otherwise settings are committed at once through
     * unlockApps.
     */
    public void showUnlockQuestionOrUnlock() {
        if(this.prefs.getBoolean("FIRST_UNLOCK_QUESTION", true) && this.lockerSettings.unlockStyle != 0) {
            QuestionDialogFragment fm = QuestionDialogFragment.newInstance(1);
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.add(fm, "dialog");
            ft.commit();
        } else {
            this.unlockApps();
        }

    }

    /**
     * Commits pending settings in a fixed order: delay time reset to 0, both styles, the
     * time-passcode flag, password and passcode, wallpaper settings, background index, then
     * services or setup. Any exception stops the sequence and shows a toast, and values already
     * written stay written.
     */
    public void unlockApps() {
        try {
            this.prefs.putLong("DELAY_PASSWORD_TIME ", 0L);
            this.configStore.putInt("UNLOCK_PASSWORD_STYLE", this.lockerSettings.passwordStyle);
            this.configStore.putInt("UNLOCK_STYLE", this.lockerSettings.unlockStyle);
            this.prefs.putBoolean("TIME_PASSCODE", this.lockerSettings.timePasscode);
            // The password is saved only when non-null and the passcode only when non-empty;
            // otherwise fileHelper is not called.
            if(this.lockerSettings.getPassword() != null) {
                this.fileHelper.savePassword(this.lockerSettings.getPassword());
            }

            if(!TextUtils.isEmpty(this.lockerSettings.passcode)) {
                this.fileHelper.savePasscode(this.lockerSettings.passcode);
            }

            // This must run before the background index is written, because saveLockerSettings
            // recomputes currentIndex.
            if(this.lockerSettings.settingsChanged) {
                this.saveLockerSettings();
            }

            this.prefs.putInt("CURRENT_BACKGROUND_INDEX", this.lockerSettings.currentIndex);
            boolean e = this.configStore.getBoolean("APPLOCK_START");
            if(e) {
                this.startService(new Intent(this, ApplockService.class));
            }

            // The checks run in order, and the first match opens the setup screen. MIUI and Meizu
            // devices go there when float permission is missing, and only when no check matches is
            // the locker service started.
            if(DeviceChecks.needsSetup(this)) {
                this.openMiuiSettings(true);
            } else if(DeviceChecks.isMiui() && !DeviceChecks.hasFloatPermission(this)) {
                this.openMiuiSettings(true);
            } else if(DeviceChecks.isMeizu() && !DeviceChecks.hasFloatPermission(this)) {
                this.openMiuiSettings(true);
            } else {
                this.startLockerService();
            }

        } catch (Exception ex) {
            Toast.makeText(this, R.string.toast_operation_failed, 0).show();
        }
    }

    /**
     * ACTIVE_LOCKER_START is set and the service refreshed only the first time, but both
     * broadcasts go out on every call.
     */
    private void startLockerService() {
        boolean mLockerStatus = this.configStore.getBoolean("ACTIVE_LOCKER_START");
        if(!mLockerStatus) {
            this.configStore.putBoolean("ACTIVE_LOCKER_START", true);
            AppUtils.refreshLockerService(LockerApplication.getInstance());
        }

        Intent intent = new Intent("com.calnozo.locker.actionACTION_PREVIEW_LOCKER");
        this.sendBroadcast(intent);
        Intent intent1 = new Intent("com.calnozo.locker.action.ACTION_SHARE");
        this.sendBroadcast(intent1);
    }

    private void openMiuiSettings(boolean hasBack) {
        Intent intent = new Intent(this, SetMIUIActivity.class);
        intent.putExtra("SHOW_TITLE", hasBack);
        this.startActivity(intent);
    }

    /**
     * Copies the unlock-screen appearance fields into prefs and writes a full-screen image and a
     * thumbnail of the wallpaper. It then clears settingsChanged and sets currentIndex to the
     * thumbnail's position among the listed backgrounds.
     */
    private void saveLockerSettings() {
        this.prefs.putString("LOCK_PATTERN_SOURCE", this.lockerSettings.patternSource);
        this.prefs.putInt("SLIDE_COLOR", this.lockerSettings.slideColor);
        this.prefs.putString("SLIDE_TEXT", this.lockerSettings.getSlideText());
        this.prefs.putInt("SLIDE_FONT", this.lockerSettings.slideFont);
        this.prefs.putFloat("SLIDE_FONT_SIZE", this.lockerSettings.getSlideFontSize());
        this.prefs.putInt("DIGIT_COLOR", this.lockerSettings.digitColor);
        this.prefs.putInt("DIGIT_SHAPE_RESID", this.lockerSettings.digitShapeResId);
        this.prefs.putBoolean("UNLOCK_MYNAME", this.lockerSettings.unlockMyName);
        this.prefs.putInt("MYNAME_COLOR", this.lockerSettings.myNameColor);
        this.prefs.putString("MYNAME_TEXT", this.lockerSettings.myName);
        this.prefs.putInt("MYNAME_FONT", this.lockerSettings.myNameFont);
        this.prefs.putBoolean("UNLOCK_MYLOVER", this.lockerSettings.unlockMyLover);
        this.prefs.putInt("MYLOVER_COLOR", this.lockerSettings.myLoverColor);
        this.prefs.putString("MYLOVER_TEXT", this.lockerSettings.myLoverText);
        this.prefs.putInt("MYLOVER_FONT", this.lockerSettings.myLoverFont);
        this.prefs.putBoolean("UNLOCK_PUZZLE", this.lockerSettings.unlockPuzzle);
        this.prefs.putInt("PUZZLE_COLOR", this.lockerSettings.puzzleColor);
        this.prefs.putString("PUZZLE_TEXT", this.lockerSettings.puzzleName);
        this.prefs.putInt("PUZZLE_FONT", this.lockerSettings.puzzleFont);
        if(TextUtils.isEmpty(this.lockerSettings.wallpaperName)) {
            this.lockerSettings.wallpaperName = WallpaperPaths.getDefaultName();
        }

        // The slash is prepended to the field itself, so lockerSettings.wallpaperName keeps it
        // after this method returns.
        this.lockerSettings.wallpaperName = "/" + this.lockerSettings.wallpaperName;
        ScreenConfig mScreenProfile = ScreenConfig.getInstance();
        String imageDir = AppUtils.getWallpaperPath(LockerApplication.getInstance());
        String imagePath = WallpaperPaths.getImagePath(this, this.lockerSettings.wallpaperName);
        String thumbPath = WallpaperPaths.getThumbPath(this, this.lockerSettings.wallpaperName);
        AppUtils.saveScaledCopy(imageDir, imagePath, mScreenProfile.screenWidth, mScreenProfile.screenHeight);
        // The thumbnail is one fifth of the screen per side, so 1080x1920 gives 216x384, with
        // integer division dropping any remainder.
        AppUtils.saveScaledCopy(imageDir, thumbPath, mScreenProfile.screenWidth / 5, mScreenProfile.screenHeight / 5);
        this.lockerSettings.settingsChanged = false;
        ArrayList<String> backgroundPaths = new ArrayList<>();
        WallpaperPaths.listFiles(backgroundPaths, this);
        // indexOf gives -1 when the thumbnail path is not listed, and unlockApps then stores that
        // -1 as the background index.
        this.lockerSettings.currentIndex = backgroundPaths.indexOf(thumbPath);
    }

    /**
     * The same lockType yields both the screen and the request code. The intent is flagged
     * verify_password, and a type with no intent launches nothing.
     */
    public void verifyPasswordForType(int lockType) {
        int requestCode = com.calnozo.locker.utils.UnlockStyleUtils.getRequestCode(lockType);
        Intent verifyIntent = com.calnozo.locker.utils.UnlockStyleUtils.getVerifyIntent(this, lockType);
        if(verifyIntent != null) {
            verifyIntent.putExtra("verify_password", true);
            startActivityForResult(verifyIntent, requestCode);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        com.e.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.b_2.b(this);
    }
}
