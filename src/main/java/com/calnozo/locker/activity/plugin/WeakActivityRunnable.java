/*
 * Calls loadLists on a BaseTabActivity held only weakly, so a pending post neither keeps the
 * activity alive nor runs after it is collected.
 */
package com.calnozo.locker.activity.plugin;

import java.lang.ref.WeakReference;

public class WeakActivityRunnable implements Runnable {
   private final WeakReference<BaseTabActivity> activityRef;

   public WeakActivityRunnable(BaseTabActivity activity) {
      this.activityRef = new WeakReference<>(activity);
   }

   @Override
   public void run() {
      BaseTabActivity activity = this.activityRef.get();
      if(activity != null) {
         activity.loadLists();
      }

   }
}
