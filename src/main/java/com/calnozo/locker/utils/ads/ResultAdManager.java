/*
 * Tracks a result ad through loaded and shown flags that ResultAdListener also writes. loadAd,
 * when ActivityStarter's getSwitchAd returns false, stamps AppSettings' lastResultAdTime with the
 * current time and clears both flags; showAd sets loaded back to true. Callers poll isLoaded and
 * isShown, which start as true and false.
 */
package com.calnozo.locker.utils.ads;

import android.content.Context;
import android.view.View;

import com.calnozo.locker.prefs.ActivityStarter;
import com.calnozo.locker.prefs.AppSettings;

public class ResultAdManager extends AdController
{
    Context context;
    private static ResultAdManager instance;
    boolean loaded = true;
    boolean shown = false;
    private boolean clicked = false;
    private AppSettings prefs;

    public static ResultAdManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ResultAdManager(context.getApplicationContext());
        }
        return instance;
    }

    private ResultAdManager(Context context)
    {
        this.context = context;
        prefs = AppSettings.getInstance(context);
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public boolean isShown()
    {
        return shown;
    }

    @Override
    public void loadAd()
    {
        if (!new ActivityStarter(context).getSwitchAd())
        {
            // Every load that passes the switch check is stamped here, in epoch milliseconds.
            prefs.lastResultAdTime = System.currentTimeMillis();
            loaded = false;
            shown = false;
            if (true)
            {
                clicked = true;
            }
            else
            {
                clicked = false;
            }
            if (clicked)
            {
            }
        }
    }

    @Override
    public void showAd()
    {
        loaded = true;
    }

    @Override
    public void bindView(View view)
    {

    }

}
