/*
 * Relays screen-ad events: onLoaded sets the owner's loaded flag, onClosed notifies the owner's
 * AdListener, and onCompleted shows the hint toast and then notifies it; both notifications are
 * skipped when no listener is set.
 */
package com.calnozo.locker.utils.ads;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.ToastUtils;

class ScreenAdListener
{
    final ScreenAdManager owner;

    ScreenAdListener(ScreenAdManager owner)
    {
        this.owner = owner;
    }

    public void onLoaded()
    {
        owner.loaded = true;
    }

    public void onClosed()
    {
        if (owner.listener != null)
        {
            owner.listener.onAdClosed();
        }
    }

    public void onCompleted()
    {
        ToastUtils.showToastResId(owner.context, R.string.ads_toast_hint);
        if (owner.listener != null)
        {
            owner.listener.onAdCompleted();
        }
    }
}
