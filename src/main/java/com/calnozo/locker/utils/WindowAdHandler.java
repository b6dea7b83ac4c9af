/*
 * Turns WindowAdManager message codes into calls on the manager that WeakHandler passes in, and
 * does nothing when that target is null.
 */
package com.calnozo.locker.utils;

import android.os.Message;

import com.calnozo.locker.ui.WeakHandler;

public class WindowAdHandler extends WeakHandler {
    public WindowAdHandler(Object target) {
        super(target);
    }

    // Routes window ad messages to the manager held by the handler
    @Override
    protected void dispatchMessage(Object mgr, Message msg) {
        if (mgr != null) {
            switch (msg.what) {
                case 196609:
                    ((WindowAdManager) mgr).showAd();
                    return;
                case 196610:
                    ((WindowAdManager) mgr).loadAd();
                    return;
                case 196611:
                    ((WindowAdManager) mgr).onAdReady();
                    return;
                // Full teardown: dismissAd removes the view, cancels pending work and resets the
                // shown flag before the close broadcast.
                case 196612:
                    ((WindowAdManager) mgr).dismissAd();
                    ((WindowAdManager) mgr).sendCleanWindowClosed();
                    return;
                // Only the view is removed. shown stays true, so a later 196609 will not show the
                // ad again until dismissAd runs.
                case 196613:
                    ((WindowAdManager) mgr).removeAdView();
                    ((WindowAdManager) mgr).sendCleanWindowClosed();
                    return;
                // removeAdView runs first, then dismissAd, whose own removal finds adView null and
                // does nothing.
                case 393225:
                    ((WindowAdManager) mgr).removeAdView();
                    ((WindowAdManager) mgr).dismissAd();
                    ((WindowAdManager) mgr).sendCleanWindowClosed();
                    return;
                default:
                    return;
            }
        }
    }
}
