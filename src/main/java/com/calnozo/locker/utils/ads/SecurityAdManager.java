/*
 * Security ad manager with a single adShown flag: loadAd sets it when ActivityStarter's
 * getSwitchAd returns false, and reset clears it. An exception from the switch check is swallowed,
 * so the flag stays as it was. Unlike the result and screen managers, it uses no AppSettings and
 * records no timestamp.
 */
package com.calnozo.locker.utils.ads;

import android.content.Context;
import android.view.View;

import com.calnozo.locker.prefs.ActivityStarter;

public class SecurityAdManager extends AdController
{
    Context context;
    private static SecurityAdManager instance;
    private boolean adShown = false;

    public static SecurityAdManager getInstance(Context context)
    {
        if (instance == null)
        {
            // Keeps only the application context, so the singleton holds no activity.
            instance = new SecurityAdManager(context.getApplicationContext());
        }
        return instance;
    }

    private SecurityAdManager(Context context)
    {
        this.context = context;
    }

    @Override
    public void loadAd()
    {
        try
        {
            if (!new ActivityStarter(context).getSwitchAd())
            {
                if (true)
                {
                    adShown = true;
                }
                else
                {
                    adShown = false;
                }
                if (adShown)
                {
                }
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Forgets the last load, so the next loadAd starts afresh.
     */
    public void reset()
    {
        adShown = false;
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
