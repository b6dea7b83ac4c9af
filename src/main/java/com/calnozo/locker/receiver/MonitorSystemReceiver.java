/*
 * Restarts the lock services after a reboot that followed a recorded shutdown. On shutdown it
 * stores SHUT_DOWN as true. On boot, if that flag is set, it starts LockScreenService with a
 * reboot extra and, when APPLOCK_START is enabled, ApplockService too. Other actions are ignored.
 */
package com.calnozo.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.service.ApplockService;
import com.calnozo.locker.service.LockScreenService;

public class MonitorSystemReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Preferences Preferences=new Preferences(context);
        String action = intent.getAction();

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {

            // A boot with no recorded shutdown (flag absent or false) starts nothing.
            if(Preferences.getBoolean("SHUT_DOWN",false)){
                //重新锁屏界面
                Intent intent_rebootlock = new Intent(context.getApplicationContext(), LockScreenService.class);
                intent_rebootlock.putExtra("com.calnozo.locker.action.ACTION_REBOOT_LOCK", "com.calnozo.locker.action.ACTION_REBOOT_LOCK");
                context.getApplicationContext().startService(intent_rebootlock);

                // The app lock service starts only when APPLOCK_START is true. The lock screen
                // service above starts either way.
                if(SettingsStore.getInstance(context.getApplicationContext()).getBoolean("APPLOCK_START")){
                    Intent intent_applock = new Intent(context.getApplicationContext(), ApplockService.class);
                    context.getApplicationContext().startService(intent_applock);
                }

            }

        } else if(Intent.ACTION_SHUTDOWN.equals(action)) {
            //关机
            Preferences.setBoolean("SHUT_DOWN",true);
        }
    }
}
