/*
 * Banner ad manager built once around the application context. loadAd uses the same applock_show
 * flag and version_number check as AppLockAdManager and, when both pass, sets loaded false and
 * shown true; any exception there is swallowed. showAd and bindView do nothing.
 */
package com.calnozo.locker.utils.ads;

import android.content.Context;
import android.view.View;

import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.utils.DeviceInfo;

public class BannerAdManager extends AdController
{
    Context context;
    private static BannerAdManager instance;
    private boolean loaded = true;
    private boolean shown = false;
    private AppSettings prefs;

    public static BannerAdManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new BannerAdManager(context.getApplicationContext());
        }
        return instance;
    }

    private BannerAdManager(Context context)
    {
        this.context = context;
        prefs = AppSettings.getInstance(context);
    }

    @Override
    public void loadAd()
    {
        try
        {
            boolean show = adapter.getBoolean("applock_show", false);
            // The stored version defaults to the current code, so with none stored (code 40
            // against 40) only the flag decides, while a stored 39 blocks a code-40 install.
            if (show && DeviceInfo.getVersionCode(context)
                    <= adapter.getInt("version_number", DeviceInfo.getVersionCode(context)))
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
        } catch (Exception e)
        {
        }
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
