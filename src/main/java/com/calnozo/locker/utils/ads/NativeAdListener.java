/*
 * Forwards native-ad events to the owner's WindowAdManager callback when one is set: closing posts
 * the unlock broadcast and then sends one message code, and completion shows the hint toast and
 * then sends another code.
 */
package com.calnozo.locker.utils.ads;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.ToastUtils;

class NativeAdListener
{
    final NativeAdManager owner;

    NativeAdListener(NativeAdManager owner)
    {
        this.owner = owner;
    }

    public void onLoaded()
    {
    }

    public void onClosed()
    {
        if (owner.callback != null)
        {
            owner.callback.postUnlockBroadcast();
            owner.callback.sendMessage(196612);
        }
    }

    public void onCompleted()
    {
        ToastUtils.showToastResId(owner.context, R.string.ads_toast_hint);
        // The toast appears even when no callback is set; only the message is skipped.
        if (owner.callback != null)
        {
            owner.callback.sendMessage(196613);
        }
    }
}
