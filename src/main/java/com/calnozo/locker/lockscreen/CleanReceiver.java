package com.calnozo.locker.lockscreen;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.support.v7.appcompat.R;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.LockerUtils;
import com.calnozo.locker.utils.MemoryStats;
import com.calnozo.locker.utils.WindowAdManager;

class CleanReceiver extends BroadcastReceiver {
   final LockScreenManager lockScreen;

   CleanReceiver(LockScreenManager lockScreen) {
      this.lockScreen = lockScreen;
   }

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
            if(MemoryStats.shouldClean(this.lockScreen.context)) {
               cleanedAmount = MemoryStats.cleanMemory(this.lockScreen.context);
               this.lockScreen.prefs.setLong("KEY_LAST_CLEAN_TIME", System.currentTimeMillis());
            } else {
               cleanedAmount = -1;
            }

            WindowAdManager adManager = WindowAdManager.getInstance(this.lockScreen.context);
            if(adManager.getApp() == null) {
               adManager.setApp(LockerApplication.getInstance());
            }

            adManager.prepare();
            if(!adManager.isShowing()) {
               adManager.setCleanResult(cleanedAmount, intent.getBooleanExtra("EXTRA_CLEAN_DISPLAY_SAVE_BATTERY", false));
               boolean locked;
               if(this.lockScreen.lockScreen != null) {
                  locked = true;
               } else {
                  locked = false;
               }

               adManager.setLocked(locked);
               adManager.show(196609);
            }

            this.lockScreen.analytics.trackEvent("点击通知栏加速的次数");
         } else if("com.calnozo.locker.action.ACTION_CHECK_MEMORY_USAGE".equals(action)) {
            if(this.lockScreen.prefs.getBoolean("BATTERY_NOTIFY", true) && MemoryStats.getMemoryUsage(this.lockScreen.context) >= 70) {
               if(this.lockScreen.lockScreen != null) {
                  LockNotice notice = new LockNotice();
                  notice.timestamp = System.currentTimeMillis();
                  notice.title = this.lockScreen.context.getString(R.style.Widget_AppCompat_ActionBar_TabText);
                  notice.message = this.lockScreen.context.getString(R.style.Widget_AppCompat_ActionBar_Solid);
                  notice.icon = this.lockScreen.context.getResources().getDrawable(2130837929);
                  notice.uuid = "com.calnozo.locker-1001";
                  notice.target = "PACKAGE_CLEAN_MOBILE";
                  notice.style = 4;
                  this.lockScreen.acquireWakeLock();
                  this.lockScreen.lockScreen.bind(notice);
               } else {
                  // No lock screen shown: post a system notification instead
                  NotificationManager notificationManager = (NotificationManager)this.lockScreen.context.getSystemService("notification");
                  if(notificationManager != null) {
                     NotificationCompat.Builder builder = new NotificationCompat.Builder(this.lockScreen.context);
                     builder.setWhen(System.currentTimeMillis());
                     builder.setContentTitle(this.lockScreen.context.getString(R.style.Widget_AppCompat_ActionBar_TabText));
                     builder.setContentText(this.lockScreen.context.getString(R.style.Widget_AppCompat_ActionBar_TabBar));
                     builder.setAutoCancel(true);
                     builder.setSmallIcon(2130837884);
                     builder.setColor(this.lockScreen.context.getResources().getColor(2131624226));
                     builder.setDefaults(1);
                     Intent cleanIntent = new Intent("com.calnozo.locker.action.ACTION_CLEAN_MOBILE");
                     cleanIntent.putExtra("EXTRA_CLEAN_DISPLAY_SAVE_BATTERY", true);
                     builder.setContentIntent(PendingIntent.getBroadcast(context, 0, cleanIntent, 134217728));
                     notificationManager.notify(1001, builder.build());
                  }
               }
            }
         } else if("com.calnozo.locker.action.ACTION_CLEAN_WINDOW_CLOSED".equals(action) && this.lockScreen.lockScreen != null) {
            LockScreenManager.handleWindowClosed(this.lockScreen, this.lockScreen.lockScreen);
            this.lockScreen.windowManager.updateViewLayout(this.lockScreen.lockScreen, this.lockScreen.layoutParams);
         }
      }

   }

   public void unregister() {
      this.lockScreen.context.unregisterReceiver(this);
   }
}
