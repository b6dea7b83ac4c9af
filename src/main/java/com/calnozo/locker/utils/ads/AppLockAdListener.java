/*
 * Holds its AppLockAdManager owner so showHintToast can show the ads hint string as a toast with
 * that manager's context; onLoaded and onClosed have empty bodies.
 */
package com.calnozo.locker.utils.ads;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.ToastUtils;

class AppLockAdListener
{
    final AppLockAdManager owner;

    AppLockAdListener(AppLockAdManager owner)
    {
        this.owner = owner;
    }

    public void onLoaded()
    {
    }

    public void onClosed()
    {
    }

    public void showHintToast()
    {
        ToastUtils.showToastResId(owner.context, R.string.ads_toast_hint);
    }
}
