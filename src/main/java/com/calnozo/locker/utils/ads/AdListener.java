/*
 * Callbacks that the listener classes in this package forward to when an ad is shown, closed or
 * completed.
 */
package com.calnozo.locker.utils.ads;

public interface AdListener
{
    void onAdShown();

    void onAdClosed();

    void onAdCompleted();
}
