/*
 * On a package-replaced broadcast, starts the lock screen service, plus the app lock service when
 * APPLOCK_START is true. Any other action is ignored.
 */
package com.calnozo.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.service.ApplockService;
import com.calnozo.locker.service.LockScreenService;

public class PackageReplacedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // Started with no extras, unlike the post-reboot start in MonitorSystemReceiver.
            Intent liveScreen = new Intent(context.getApplicationContext(), LockScreenService.class);
            context.getApplicationContext().startService(liveScreen);

            if(SettingsStore.getInstance(context.getApplicationContext()).getBoolean("APPLOCK_START")){
                Intent intent_applock = new Intent(context.getApplicationContext(), ApplockService.class);
                context.getApplicationContext().startService(intent_applock);
            }

        }
    }

}
