/*
 * Native ad manager built once around the application context. It holds a WindowAdManager callback
 * that NativeAdListener notifies, and a native ad object that getNativeAd returns. showNativeAd
 * reads the ad switch through a new ActivityStarter and, when getSwitchAd returns false, sets
 * loaded false and shown true. loadAd is inherited, and showAd and bindView do nothing.
 */
package com.calnozo.locker.utils.ads;

import android.content.Context;
import android.view.View;

import com.calnozo.locker.prefs.ActivityStarter;
import com.calnozo.locker.utils.WindowAdManager;

public class NativeAdManager extends AdController
{
    private static final String TAG = NativeAdManager.class.getSimpleName();
    Context context;
    WindowAdManager callback;
    private static NativeAdManager instance;
    private boolean loaded = true;
    private boolean shown = false;
    com.pingstart.adsdk.a.a_2 nativeAd;

    public static NativeAdManager getInstance(Context context)
    {
        if (instance == null)
        {
            // The second null test inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized(NativeAdManager.class)
            {
                if (instance == null)
                {
                    instance = new NativeAdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private NativeAdManager(Context context)
    {
        this.context = context;
    }

    public com.pingstart.adsdk.a.a_2 getNativeAd()
    {
        return nativeAd;
    }

    public void showNativeAd(int type, String adUnitId, String category)
    {
        if (!new ActivityStarter(context).getSwitchAd())
        {
            loaded = false;
            if (true)
            {
                shown = true;
            }
            else
            {
                shown = false;
            }
            if (shown)
            {
            }
        }
    }

    /**
     * NativeAdListener reads this field on every event, so the callback set last is the one that
     * gets notified.
     */
    public void setCallback(WindowAdManager callback)
    {
        this.callback = callback;
    }

    @Override
    public void showAd()
    {
    }

    @Override
    public void bindView(View view)
    {

    }
}
