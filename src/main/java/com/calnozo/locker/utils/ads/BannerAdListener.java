/*
 * Keeps its BannerAdManager owner so showHintToast can show the ads hint string with that
 * manager's context; onLoaded and onClosed have empty bodies.
 */
package com.calnozo.locker.utils.ads;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.ToastUtils;

class BannerAdListener
{
    final BannerAdManager owner;

    BannerAdListener(BannerAdManager owner)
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
