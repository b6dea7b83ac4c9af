package com.calnozo.locker.activity.plugin.notification;

import android.os.AsyncTask;

/**
 * The listener gets onLoadStarted before loading and onAppsLoaded after it, both on the main
 * thread. It is read at each call, so clearing it mid-load suppresses the second call.
 */
class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    final NotificationAppManager owner;

    LoadAppsTask(NotificationAppManager owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (owner.listener != null) {
            owner.listener.onLoadStarted();
        }
    }

    @Override
    protected Void doInBackground(Void... args) {
        owner.loadInstalledApps();
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        if (owner.listener != null) {
            owner.listener.onAppsLoaded(owner.availableApps);
        }
    }
}
