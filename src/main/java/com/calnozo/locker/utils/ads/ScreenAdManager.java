/*
 * Screen ad manager whose loadAd, when getSwitchAd returns false, stamps AppSettings'
 * lastScreenAdTime with the current time, clears loaded and sets shown. The loaded flag is
 * package-private so that ScreenAdListener can set it back to true. The instance is created lazily
 * around the application context; showAd and bindView do nothing.
 */
package com.calnozo.locker.utils.ads;

import android.content.Context;
import android.view.View;

import com.calnozo.locker.prefs.ActivityStarter;
import com.calnozo.locker.prefs.AppSettings;

public class ScreenAdManager extends AdController
{
    Context context;
    private static ScreenAdManager instance;
    boolean loaded = true;
    private boolean shown = false;
    private AppSettings prefs;

    public static ScreenAdManager getInstance(Context context)
    {
        if (instance == null)
        {
            // Only the application context is kept, so the singleton does not retain the caller's
            // activity.
            instance = new ScreenAdManager(context.getApplicationContext());
        }
        return instance;
    }

    private ScreenAdManager(Context context)
    {
        this.context = context;
        prefs = AppSettings.getInstance(context);
    }

    @Override
    public void loadAd()
    {
        // Not wrapped in try, so an exception from getSwitchAd reaches the caller.
        if (!new ActivityStarter(context).getSwitchAd())
        {
            prefs.lastScreenAdTime = System.currentTimeMillis();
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

    @Override
    public void showAd()
    {
    }

    @Override
    public void bindView(View view)
    {

    }

}
