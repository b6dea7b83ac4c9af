package com.calnozo.locker.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.analytics.AnalyticsTracker;
import com.calnozo.locker.ui.LockPagerAdapter;
import com.calnozo.locker.ui.SpinnerDialog;
import com.calnozo.locker.ui.TabPageIndicator;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ztui.bottomNavigation.TabSelectListener;

import java.util.List;

/**
 * The main screen: four tabs (lock styles, wallpapers, password, plugins) in a pager under a tab
 * strip. It also hosts the dialogs that the tabs ask for, and commits the pending settings after a
 * password screen returns.
 */
public class MainActivity extends BaseActivity2 {

    public ViewPager viewPager;
    public AnalyticsTracker statsManager;
    /** The update page named by the remote configuration. */
    public String updateLink;

    private LockPagerAdapter pagerAdapter;
    private ShareReceiver shareReceiver;
    private TabSelectListener tabSelectListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        statsManager = AnalyticsTracker.getInstance(this);
        updateLink = prefs.getString("update_link", "");
        shareReceiver = new ShareReceiver(this).register();
        tabSelectListener = new WallpaperCountListener(this);

        String[] titles = new String[] {
                getString(R.string.tab_lock_styles), getString(R.string.tab_wallpapers),
                getString(R.string.tab_password), getString(R.string.tab_plugins)
        };
        pagerAdapter = new LockPagerAdapter(getSupportFragmentManager(), titles, false);
        viewPager = (ViewPager) findViewById(R.id.tab_view_pager);
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(pagerAdapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);
        indicator.setViewPager(viewPager, 1);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabSelectListener.onPageChanged(position);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The status-bar notification's timer button comes through the splash as id 6.
            if (intent.getIntExtra("EXTRA_NOTIFICATION", 0) == 6) {
                LockerApplication.mainHandler.post(new OpenTimerRunnable(this));
            }
            if (intent.getBooleanExtra("EXTRA_NEED_UPDATE", false)) {
                showUpdateDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        shareReceiver.unregister();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_reset) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.reset_title)
                    .setMessage(R.string.reset_message)
                    .setPositiveButton(android.R.string.ok, new ResetDialogListener(this))
                    .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this))
                    .show();
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            openActivity(SettingsActivity.class);
            return true;
        }
        if (item.getItemId() == R.id.action_vip) {
            openActivity(VIPSettingActivity.class);
            return true;
        }
        if (item.getItemId() == R.id.action_faq) {
            openActivity(FAQActivity.class);
            return true;
        }
        if (item.getItemId() == R.id.action_about) {
            openActivity(AboutActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens a screen of the app from a tab. */
    public void openActivity(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    /**
     * A password screen returned: the pending settings are committed, after the security question
     * the first time.
     */
    public void refreshLock() {
        showUnlockQuestionOrUnlock();
    }

    public void onQuestionDialogDismissed() {
        unlockApps();
    }

    @Override
    public void unlockApps() {
        super.unlockApps();
        // The committed password is not kept in memory.
        LockerApplication.mainHandler.post(new ClearPendingStateRunnable(this));
    }

    public void clearPendingState() {
        lockerSettings.setPassword(null);
        lockerSettings.passcode = null;
    }

    /** After a style is applied: offers the password tab. */
    public void showStyleDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.style_applied_message)
                .setPositiveButton(R.string.style_applied_set_password, new SelectTabClickListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this))
                .show();
    }

    public void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_message)
                .setPositiveButton(R.string.permission_allow, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        AppUtils.openPermissionSettings(MainActivity.this);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this))
                .show();
    }

    public void showSpinnerDialog() {
        if (!isFinishing()) {
            new SpinnerDialog(this).show();
        }
    }

    public void showSharePanel() {
        showShareDialog();
    }

    /** Lists the apps that take a shared image; the one picked gets the share. */
    public void showShareDialog() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        final List<ResolveInfo> targets = getPackageManager().queryIntentActivities(send, 0);
        CharSequence[] names = new CharSequence[targets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = targets.get(i).loadLabel(getPackageManager());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.share_title)
                .setItems(names, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        LockerApplication.mainHandler.post(new ShareAppRunnable(MainActivity.this,
                                targets.get(which).activityInfo.packageName));
                    }
                })
                .show();
    }

    private void showUpdateDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_update, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.update_confirm).setOnClickListener(new ConfirmDialogClickListener(this, dialog));
        view.findViewById(R.id.update_close).setOnClickListener(new CloseDialogClickListener(this, dialog));
        if (!TextUtils.isEmpty(updateLink)) {
            dialog.show();
        }
    }
}
