/*
 * App-lock ad manager built once around the application context. loadAd reads the applock_show
 * flag and a stored version_number from the inherited PreferenceStore; when both checks pass it
 * sets adReady false and adShown true. Any exception during that check is swallowed. showAd and
 * bindView do nothing.
 */
package com.calnozo.locker.utils.ads;

import android.content.Context;
import android.view.View;

import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.utils.DeviceInfo;

public class AppLockAdManager extends AdController
{
    Context context;
    private static AppLockAdManager instance;
    private boolean adReady = true;
    private boolean adShown = false;
    private AppSettings prefs;

    public static AppLockAdManager getInstance(Context context)
    {
        if (instance == null)
        {
            // Keeping getApplicationContext rather than the caller's context stops the long-lived
            // singleton from holding on to an activity.
            instance = new AppLockAdManager(context.getApplicationContext());
        }
        return instance;
    }

    private AppLockAdManager(Context context)
    {
        this.context = context;
        prefs = AppSettings.getInstance(context);
    }

    @Override
    public void loadAd()
    {
        // If reading a preference or the version code throws, both flags keep their previous
        // values.
        try
        {
            boolean show = adapter.getBoolean("applock_show", false);
            // Goes ahead only when the flag is true and the installed version code is at most the
            // stored one; with nothing stored the default is the current code, so code 40 against
            // 40 passes.
            if (show && DeviceInfo.getVersionCode(context)
                    <= adapter.getInt("version_number", DeviceInfo.getVersionCode(context)))
            {
                adReady = false;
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

    @Override
    public void showAd()
    {
    }

    @Override
    public void bindView(View view)
    {

    }
}
