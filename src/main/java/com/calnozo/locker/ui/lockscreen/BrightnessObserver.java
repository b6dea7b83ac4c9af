/*
 * Watches the screen brightness and brightness-mode system settings and calls
 * DragToolCellLayout.updateBrightness whenever either changes. The registered flag makes repeated
 * register and unregister calls harmless, and a null context does nothing. The observer is
 * registered for two URIs but one unregisterContentObserver call removes it from both. onChange
 * runs on the Handler passed to the constructor.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class BrightnessObserver extends ContentObserver {
    final DragToolCellLayout layout;
    private boolean registered = false;

    public BrightnessObserver(DragToolCellLayout layout, Handler handler) {
        super(handler);
        this.layout = layout;
    }

    public void registerObserver(Context context) {
        if (!registered && context != null) {
            ContentResolver resolver = context.getContentResolver();
            // false for notifyForDescendants: only these exact setting URIs trigger onChange.
            resolver.registerContentObserver(Settings.System
                            .getUriFor(Settings.System.SCREEN_BRIGHTNESS), false,
                    this);
            resolver.registerContentObserver(Settings.System
                            .getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false,
                    this);
            registered = true;
        }
    }

    public void unregisterObserver(Context context) {
        if (registered && context != null) {
            ContentResolver resolver = context.getContentResolver();
            resolver.unregisterContentObserver(this);
            // Reset so a later registerObserver can register both URIs again.
            registered = false;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        layout.updateBrightness();
    }
}
