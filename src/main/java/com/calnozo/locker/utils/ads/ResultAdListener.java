/*
 * Relays result-ad events into ResultAdManager's package-private flags and its AdListener:
 * onLoaded sets loaded, while onClosed and onCompleted set shown and then notify the listener if
 * one is set, with completion showing the hint toast first.
 */
package com.calnozo.locker.utils.ads;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.ToastUtils;

class ResultAdListener
{
    final ResultAdManager owner;

    ResultAdListener(ResultAdManager owner)
    {
        this.owner = owner;
    }

    public void onLoaded()
    {
        owner.loaded = true;
    }

    public void onClosed()
    {
        owner.shown = true;
        if (owner.listener != null)
        {
            owner.listener.onAdClosed();
        }
    }

    public void onCompleted()
    {
        owner.shown = true;
        ToastUtils.showToastResId(owner.context, R.string.ads_toast_hint);
        if (owner.listener != null)
        {
            owner.listener.onAdCompleted();
        }
    }
}
