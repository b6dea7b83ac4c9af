/*
 * Watches the secure setting named mobile_data and calls DragToolCellLayout.updateMobileData on
 * each change, on the Handler given to the constructor. The registered flag keeps a second
 * register or unregister from acting twice, and a null context does nothing. Only that exact URI
 * is watched, since notifyForDescendants is false.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class MobileDataObserver extends ContentObserver {
    final DragToolCellLayout layout;
    private boolean registered = false;

    public MobileDataObserver(DragToolCellLayout layout, Handler handler) {
        super(handler);
        this.layout = layout;
    }

    public void registerObserver(Context context) {
        if (!registered && context != null) {
            ContentResolver resolver = context.getContentResolver();
            resolver.registerContentObserver(
                    Settings.Secure.getUriFor("mobile_data"),
                    false, this);
            registered = true;
        }
    }

    public void unregisterObserver(Context context) {
        if (registered && context != null) {
            ContentResolver resolver = context.getContentResolver();
            resolver.unregisterContentObserver(this);
            // Cleared so the observer can be registered again later.
            registered = false;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        layout.updateMobileData();
    }
}
