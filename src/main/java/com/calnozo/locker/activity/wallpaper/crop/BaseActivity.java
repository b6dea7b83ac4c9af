/*
 * Relays the activity's own create, start, stop and destroy callbacks to registered listeners.
 * Helpers such as a background job can then tie a dialog's showing and dismissal to the screen's
 * lifecycle. Each callback first runs the framework's method, then notifies a copy of the listener
 * list.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The crop screen's own base: an activity that tells its listeners when it is created, started,
 * stopped and destroyed, so that a background job can drop its progress dialog with the screen.
 */
public class BaseActivity extends Activity {
    private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

    public interface LifeCycleListener {
        void onActivityCreated(BaseActivity activity);

        void onActivityDestroyed(BaseActivity activity);

        void onActivityStarted(BaseActivity activity);

        void onActivityStopped(BaseActivity activity);
    }

    /**
     * Adding the same listener twice is ignored, so it is notified once per callback.
     */
    public void addLifeCycleListener(LifeCycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Iterating over a copy lets a listener remove itself during the callback, as a background
        // job does when the screen is destroyed, without a ConcurrentModificationException.
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
            listener.onActivityStopped(this);
        }
    }
}
