/*
 * Dialog button handler that moves the host's view pager to page index 2, doing nothing while the
 * pager is null.
 */
package com.calnozo.locker.activity;

import android.content.DialogInterface;

class SelectTabClickListener implements DialogInterface.OnClickListener {
    final MainActivity host;

    SelectTabClickListener(MainActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (host.viewPager != null)
            host.viewPager.setCurrentItem(2);
    }
}
