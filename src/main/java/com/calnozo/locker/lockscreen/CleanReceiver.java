/*
 * Reacts to three app broadcasts on the manager's context. A clean request frees memory when it is
 * due and shows a boost ad window. A memory check warns the user once usage reaches 70. A closed
 * clean window makes the lock screen's window layout be applied again. Whether the lock screen
 * view is non-null decides between showing the warning inside the lock screen and posting a system
 * notification. register must come before any broadcast can arrive, and unregister is its pair on
 * the same context.
 */
package com.calnozo.locker.lockscreen;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import com.calnozo.locker.R;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.LockerUtils;
import com.calnozo.locker.utils.MemoryStats;
import com.calnozo.locker.utils.WindowAdManager;
import com.calnozo.locker.utils.ads.NativeAdManager;

class CleanReceiver extends BroadcastReceiver {
   final LockScreenManager lockScreen;

   CleanReceiver(LockScreenManager lockScreen) {
      this.lockScreen = lockScreen;
   }

   /**
    * Returns this so the caller can construct, register and keep the receiver in one expression.
    */
   public CleanReceiver register() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.calnozo.locker.action.ACTION_CLEAN_MOBILE");
      filter.addAction("com.calnozo.locker.action.ACTION_CHECK_MEMORY_USAGE");
      filter.addAction("com.calnozo.locker.action.ACTION_CLEAN_WINDOW_CLOSED");
      this.lockScreen.context.registerReceiver(this, filter);
      return this;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if(intent != null) {
         String action = intent.getAction();
         if("com.calnozo.locker.action.ACTION_CLEAN_MOBILE".equals(action)) {
            LockerUtils.onCleanMobile(this.lockScreen.context);
            int cleanedAmount;
            // cleanedAmount holds the result of cleanMemory when a clean is due and -1 otherwise;
            // it goes to setAdMode, so -1 tells the ad window that no clean ran this time.
            if(MemoryStats.shouldClean(this.lockScreen.context)) {
               cleanedAmount = MemoryStats.cleanMemory(this.lockScreen.context);
               // The last clean time is stored only when a clean actually ran.
               this.lockScreen.prefs.setLong("KEY_LAST_CLEAN_TIME", System.currentTimeMillis());
            } else {
               cleanedAmount = -1;
            }

            WindowAdManager adManager = WindowAdManager.getInstance(this.lockScreen.context);
            // A native ad manager is set lazily, on the first clean request that finds none set.
            if(adManager.getNativeAdManager() == null) {
               adManager.setNativeAdManager(NativeAdManager.getInstance(LockerApplication.getInstance()));
            }

            adManager.requestBoostAd();
            // If the ad window is already shown its mode and UI state are left alone; only the
            // boost ad request above still runs.
            if(!adManager.isShown()) {
               // The extra is true when the request comes from the memory notification built
               // below, and false by default for any other sender.
               adManager.setAdMode(cleanedAmount, intent.getBooleanExtra("EXTRA_CLEAN_DISPLAY_SAVE_BATTERY", false));
               boolean locked;
               // System UI hiding follows whether a lock screen view is currently present, that is
               // non-null.
               if(this.lockScreen.lockScreen != null) {
                  locked = true;
               } else {
                  locked = false;
               }

               adManager.setSystemUiHidden(locked);
               adManager.sendMessage(196609);
            }

            // The event is counted on every clean request, whether or not memory was cleaned or
            // the ad window was updated.
            this.lockScreen.analytics.trackEvent("点击通知栏加速的次数");
         } else if("com.calnozo.locker.action.ACTION_CHECK_MEMORY_USAGE".equals(action)) {
            // Warns only when BATTERY_NOTIFY is on (true when never set) and usage is at least 70:
            // a usage of 69 does nothing, 70 warns.
            if(this.lockScreen.prefs.getBoolean("BATTERY_NOTIFY", true) && MemoryStats.getMemoryUsage(this.lockScreen.context) >= 70) {
               if(this.lockScreen.lockScreen != null) {
                  LockNotice notice = new LockNotice();
                  notice.timestamp = System.currentTimeMillis();
                  notice.title = this.lockScreen.context.getString(R.string.notice_memory_title);
                  notice.message = this.lockScreen.context.getString(R.string.notice_memory_message);
                  notice.icon = this.lockScreen.context.getResources().getDrawable(R.drawable.notice_icon_memory_clean);
                  notice.uuid = "com.calnozo.locker-1001";
                  notice.target = "PACKAGE_CLEAN_MOBILE";
                  notice.style = 4;
                  // The wake lock is taken before the notice is handed to the lock screen view.
                  this.lockScreen.acquireWakeLock();
                  this.lockScreen.lockScreen.setLockListener(notice);
               } else {
                  // No lock screen shown: post a system notification instead
                  NotificationManager notificationManager = (NotificationManager)this.lockScreen.context.getSystemService("notification");
                  // If no NotificationManager is returned the warning is dropped silently.
                  if(notificationManager != null) {
                     NotificationCompat.Builder builder = new NotificationCompat.Builder(this.lockScreen.context);
                     builder.setWhen(System.currentTimeMillis());
                     builder.setContentTitle(this.lockScreen.context.getString(R.string.notice_memory_title));
                     builder.setContentText(this.lockScreen.context.getString(R.string.notification_memory_text));
                     builder.setAutoCancel(true);
                     builder.setSmallIcon(R.drawable.ic_notification_clean);
                     builder.setColor(this.lockScreen.context.getResources().getColor(R.color.brand_color));
                     builder.setDefaults(1);
                     // Tapping the notification broadcasts ACTION_CLEAN_MOBILE back to this
                     // receiver with the save-battery extra set, which runs the clean branch
                     // above.
                     Intent cleanIntent = new Intent("com.calnozo.locker.action.ACTION_CLEAN_MOBILE");
                     cleanIntent.putExtra("EXTRA_CLEAN_DISPLAY_SAVE_BATTERY", true);
                     builder.setContentIntent(PendingIntent.getBroadcast(context, 0, cleanIntent, 134217728));
                     // The fixed id 1001 means a new warning replaces any earlier one that is
                     // still showing.
                     notificationManager.notify(1001, builder.build());
                  }
               }
            }
         } else if("com.calnozo.locker.action.ACTION_CLEAN_WINDOW_CLOSED".equals(action) && this.lockScreen.lockScreen != null) {
            // Recomputes layoutParams for the lock screen view and pushes them to the window
            // manager; the branch is skipped when the lock screen view is null.
            this.lockScreen.configureWindow(this.lockScreen.lockScreen);
            this.lockScreen.windowManager.updateViewLayout(this.lockScreen.lockScreen, this.lockScreen.layoutParams);
         }
      }

   }

   /**
    * Must be paired with an earlier register on the same context.
    */
   public void unregister() {
      this.lockScreen.context.unregisterReceiver(this);
   }
}
