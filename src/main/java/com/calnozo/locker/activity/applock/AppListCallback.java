/*
 * Receives notice that a background app load has started and, later, the finished list of app
 * entries.
 */
package com.calnozo.locker.activity.applock;

import java.util.ArrayList;

import com.calnozo.locker.activity.applock.data.AppEntry;

public interface AppListCallback {

    void onAppsLoaded(ArrayList<AppEntry> apps);
    void onLoadStarted();

}
