/*
 * Base for the ad managers here: the constructor opens a PreferenceStore on the application
 * instance, setListener stores one AdListener, and loadAd, showAd and bindView do nothing unless a
 * subclass overrides them.
 */
package com.calnozo.locker.utils.ads;

import android.view.View;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.prefs.PreferenceStore;

public class AdController
{
    
    public PreferenceStore adapter;
    
    protected AdListener listener;
    
    public AdController()
    {
        adapter = new PreferenceStore(LockerApplication.getInstance());
    }
    
    public void setListener(AdListener listener)
    {
        this.listener = listener;
    }
    
    public void loadAd()
    {
        
    }
    
    public void showAd()
    {
        
    }
    
    public void bindView(View view)
    {
        
    }
}
