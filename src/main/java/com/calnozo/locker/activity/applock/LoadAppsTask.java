/*
 * Runs AppListManager.loadInstalledApps on a background thread and reports to the manager's
 * callback. onLoadStarted is called before the work begins, and onAppsLoaded with the manager's
 * appItems list after it ends.
 */
package com.calnozo.locker.activity.applock;

import android.os.AsyncTask;

class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    final AppListManager manager;

    LoadAppsTask(AppListManager appListManager)
    {
        super();
        this.manager = appListManager;
    }

    protected Void runLoad(Void... voidArray){
        this.manager.loadInstalledApps();
        return null;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        // The callback is checked at each step because none may be set.
        if (this.manager.callback != null)
            this.manager.callback.onLoadStarted();
    }

    protected void notifyLoaded(Void voidValue){
        super.onPostExecute(voidValue);
        // Hands over the manager's own list, not a copy, so a later load clears what the receiver
        // holds.
        if (this.manager.callback != null)
            this.manager.callback.onAppsLoaded(this.manager.appItems);
    }

    @Override
    protected Void doInBackground(Void... voidArray) {
        return this.runLoad(voidArray);
    }

    @Override
    protected void onPostExecute(Void voidValue){
        this.notifyLoaded(voidValue);
    }

}
