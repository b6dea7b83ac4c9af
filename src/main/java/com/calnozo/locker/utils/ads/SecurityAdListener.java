/*
 * Forwards security-ad events to the owner's AdListener when one is set, mapping onLoaded to
 * onAdShown and onClosed to onAdClosed; showHintToast displays the ads hint string with the
 * owner's context.
 */
package com.calnozo.locker.utils.ads;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.ToastUtils;

class SecurityAdListener
{
    final SecurityAdManager owner;

    SecurityAdListener(SecurityAdManager owner)
    {
        this.owner = owner;
    }

    public void onLoaded()
    {
        if (owner.listener != null)
        {
            owner.listener.onAdShown();
        }
    }

    public void onClosed()
    {
        if (owner.listener != null)
        {
            owner.listener.onAdClosed();
        }
    }

    public void showHintToast()
    {
        ToastUtils.showToastResId(owner.context, R.string.ads_toast_hint);
    }
}
