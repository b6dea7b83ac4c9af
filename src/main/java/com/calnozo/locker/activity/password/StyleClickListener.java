/*
 * Handles a tap on one style cell. A tap is accepted only while the fragment's clickable flag is
 * set. It clears the flag, schedules message 1 to restore it after 500 ms, records the style as
 * selectedStyle, then dispatches by style id.
 */
package com.calnozo.locker.activity.password;

import android.view.View;

class StyleClickListener implements View.OnClickListener {
    final StyleGridAdapter gridAdapter;
    final int styleId;

    StyleClickListener(StyleGridAdapter gridAdapter, int styleId) {
        this.gridAdapter = gridAdapter;
        this.styleId = styleId;
    }

    @Override
    public void onClick(View v) {
        if (this.gridAdapter.fragment.clickable) {
            this.gridAdapter.fragment.clickable = false;
            this.gridAdapter.fragment.clickHandler.sendEmptyMessageDelayed(1, 500);
            this.gridAdapter.fragment.lockerSettings.selectedStyle = this.styleId;
            // Style 0 asks for a reset. Styles 1, 2 and 10 go straight to verification. Styles 3,
            // 4, 5, 8, 11 and 12 may first show the share dialog.
            switch (this.styleId) {
                case 0:
                    this.gridAdapter.fragment.showResetDialog();
                    return;
                case 1:
                case 2:
                case 10:
                    this.gridAdapter.fragment.launchVerify(1);
                    return;
                case 3:
                case 4:
                case 5:
                case 8:
                case 11:
                    // SHARE_PHOTO_DIALOG defaults to true. The first tap on any of these styles
                    // shows the share dialog and clears the flag without verifying; later taps
                    // verify.
                    if (this.gridAdapter.fragment.prefs.getBoolean("SHARE_PHOTO_DIALOG", true)) {
                        this.gridAdapter.fragment.prefs.putBoolean("SHARE_PHOTO_DIALOG", false);
                        if (this.gridAdapter.fragment.mainActivity != null) {
                            this.gridAdapter.fragment.mainActivity.showShareDialog();
                            return;
                        }
                        return;
                    }
                    this.gridAdapter.fragment.launchVerify(1);
                    return;
                case 12:
                    // Clearing this pref removes the badge from style 12 the next time
                    // StyleGridAdapter binds it.
                    this.gridAdapter.fragment.prefs.putBoolean("SHOW_NEW_STYLE_MIX_PATTERN", false);
                    if (this.gridAdapter.fragment.prefs.getBoolean("SHARE_PHOTO_DIALOG", true)) {
                        this.gridAdapter.fragment.prefs.putBoolean("SHARE_PHOTO_DIALOG", false);
                        if (this.gridAdapter.fragment.mainActivity != null) {
                            this.gridAdapter.fragment.mainActivity.showShareDialog();
                            return;
                        }
                        return;
                    }
                    this.gridAdapter.fragment.launchVerify(1);
                    return;
                // Other ids only set selectedStyle and start the 500 ms tap lock.
                default:
                    return;
            }
        }
    }
}
