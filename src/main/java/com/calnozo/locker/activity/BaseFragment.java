/*
 * Gives fragments a common base: onCreate takes the host as MainActivity and builds the
 * preference, settings, password and analytics stores for subclasses to read. inflateView inflates
 * a layout without attaching it and keeps the inflater. onDetach clears the support Fragment's
 * child fragment manager field by reflection.
 */
package com.calnozo.locker.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.analytics.Analytics;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {
    public MainActivity activity;
    public com.calnozo.locker.settings.SettingsStore configStore;
    public com.calnozo.locker.prefs.PreferenceStore prefs;
    public com.calnozo.locker.prefs.Preferences appLockSettings;
    public com.calnozo.locker.prefs.AppSettings lockerSettings;
    protected com.calnozo.locker.utils.PasswordStore fileHelper;
    public LayoutInflater inflater;
    protected com.calnozo.locker.analytics.Analytics dataStore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity, and dataStore
        // below needs this reference to be non-null.
        this.activity = (MainActivity)this.getActivity();
        this.configStore = SettingsStore.getInstance(LockerApplication.getInstance());
        this.prefs = new PreferenceStore(LockerApplication.getInstance());
        this.appLockSettings = new Preferences(LockerApplication.getInstance());
        this.fileHelper = new com.calnozo.locker.utils.PasswordStore(LockerApplication.getInstance());
        this.lockerSettings = AppSettings.getInstance(LockerApplication.getInstance());
        this.configStore = SettingsStore.getInstance(LockerApplication.getInstance());
        this.dataStore = Analytics.getInstance(this.activity.getApplicationContext());
    }

    /**
     * Since attachToRoot is false, the container only supplies layout parameters and the caller
     * must return the view, for example from onCreateView; the inflater is kept in the field.
     */
    public View inflateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable int viewRes) {
        this.inflater = inflater;
        return inflater.inflate(viewRes, container, false);
    }

    /**
     * A missing field or failed access is rethrown as RuntimeException. If the support library has
     * no field "mChildFragmentManager", every detach crashes.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Resets the Fragment's internal field "mChildFragmentManager" through reflection.
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, (Object)null);
        } catch (NoSuchFieldException ex) {
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }
}
