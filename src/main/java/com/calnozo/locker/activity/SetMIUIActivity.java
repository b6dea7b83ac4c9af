/*
 * Shows a list of system permission shortcuts. Each tapped row opens the matching system settings
 * screen through DeviceChecks and starts NoticeActivity with a notice key and its own request
 * code. onCreate decides which rows are visible and clickable, based on whether the device is MIUI
 * and which settings screens can be opened. onActivityResult uses the request code to tell which
 * row returned, then either hides a row that has nothing left to open or closes the screen. The
 * skipScreenLockRequested flag links a tap on the skip-screen-lock row to its result.
 */
package com.calnozo.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.DeviceChecks;

/**
 * Allow users to set MIUI permissions
 */
public class SetMIUIActivity extends BaseActivity2 implements View.OnClickListener {

    private View autoStartItem;
    private View popupItem;

    /**
     * Set only when the skip-screen-lock row is tapped; onActivityResult needs both this flag and
     * request code 1 before it may close the screen.
     */
    private boolean skipScreenLockRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_miui);

        autoStartItem = findViewById(R.id.item_auto_start);
        popupItem = findViewById(R.id.item_popup_windows);

        // On MIUI each permission row appears only if its settings screen can be opened, and rows
        // not shown here keep the visibility set in the layout. On other devices the
        // skip-screen-lock row is removed and only the popup row is offered.
        if (DeviceChecks.isMiui()) {
            if (DeviceChecks.canOpenAutoStart(this)) {
                autoStartItem.setVisibility(View.VISIBLE);
                autoStartItem.setOnClickListener(this);
            }

            if (DeviceChecks.canOpenPopupPermission(this)) {
                popupItem.setVisibility(View.VISIBLE);
                popupItem.setOnClickListener(this);
            }

            findViewById(R.id.item_skip_screen_lock).setOnClickListener(this);
        } else {
            findViewById(R.id.item_skip_screen_lock).setVisibility(View.GONE);

            popupItem.setVisibility(View.VISIBLE);
            popupItem.setOnClickListener(this);

        }

        // The extra defaults to true, so a caller that omits it gets the local top bar;
        // SettingsActivity passes false, which shows the search top bar instead.
        boolean showTitle = getIntent().getBooleanExtra("SHOW_TITLE",true);
        if (showTitle) {
            findViewById(R.id.search_topbar).setVisibility(View.GONE);
            findViewById(R.id.local_search_topbar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.search_topbar).setVisibility(View.VISIBLE);
            findViewById(R.id.local_search_topbar).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each permission row opens its settings screen first and then starts NoticeActivity for a
        // result. The request codes 1, 3, 2 and 5 are the values onActivityResult matches on.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.item_skip_screen_lock:
                DeviceChecks.openSkipScreenLockSettings(this);

                Intent intent = new Intent(this, NoticeActivity.class);
                intent.putExtra("EXTRA_NOTICE_KEY", "SKIP_SCREEN_LOCK");
                startActivityForResult(intent, 1);

                skipScreenLockRequested = true;

                break;
            case R.id.item_auto_start:
                DeviceChecks.openPermissionSettings(this, "com.calnozo.locker");

                Intent intentAutoStart = new Intent(this, NoticeActivity.class);
                intentAutoStart.putExtra("EXTRA_NOTICE_KEY", "AUTO_START");
                startActivityForResult(intentAutoStart, 3);

                break;
            case R.id.item_popup_windows:
                // MIUI devices go to this app's permission page. The V6/V7 branch is reached only
                // when isMiui is false; it opens the popup settings instead and uses request code
                // 5. On any other device the tap does nothing.
                if (DeviceChecks.isMiui()) {

                    DeviceChecks.openPermissionSettings(this, "com.calnozo.locker");

                    Intent intentMIUI = new Intent(this, NoticeActivity.class);
                    intentMIUI.putExtra("EXTRA_NOTICE_KEY", "SHOW_POPUP_WINDOWS");
                    startActivityForResult(intentMIUI, 2);

                } else if (DeviceChecks.isMiuiV6() || DeviceChecks.isMiuiV7()) {

                    DeviceChecks.openPopupSettings(this);

                    Intent newAndroidList = new Intent(this, NoticeActivity.class);
                    newAndroidList.putExtra("EXTRA_NOTICE_KEY", "V6V7_SHOW_POPUP_WINDOWS");
                    startActivityForResult(newAndroidList, 5);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the skip-screen-lock notice returns, the screen closes once neither the auto-start
        // nor the popup settings can be opened.
        if (requestCode == 1 && skipScreenLockRequested) {
            // Return from skip screen lock protect
            if (!DeviceChecks.canOpenAutoStart(this) && !DeviceChecks.canOpenPopupPermission(this)) {
                finish();
            }
        } else if (requestCode == 3) { // return from auto start item
            if (!DeviceChecks.canOpenAutoStart(this)) {
                autoStartItem.setVisibility(View.GONE);
            }
        } else if (requestCode == 2) { // return from popup windows item
            if (!DeviceChecks.canOpenPopupPermission(this)) {
                popupItem.setVisibility(View.GONE);
            }
        } else if (requestCode == 5) { // return from popup windows item (V6/V7)
            // Request code 5 closes the screen whatever the result.
            finish();
        }
    }

}
