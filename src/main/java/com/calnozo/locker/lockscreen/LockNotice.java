/*
 * Mutable data for one lock-screen notice card; LockScreenManager fills these fields and hands the
 * object to LockScreen.setLockListener.
 */
package com.calnozo.locker.lockscreen;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class LockNotice {
    public String title;
    public String message;
    public String target;
    public String uuid;
    public Drawable icon;
    public String tag;
    public int type;
    public long timestamp;
    public int style = 0;
    public String label;
    public Bitmap image;

    /**
     * Shallow copy of every field: icon and image are shared with other, and a null other throws.
     */
    public void copyFrom(LockNotice other) {
        title = other.title;
        message = other.message;
        target = other.target;
        icon = other.icon;
        uuid = other.uuid;
        tag = other.tag;
        type = other.type;
        timestamp = other.timestamp;
        style = other.style;
        label = other.label;
        image = other.image;
    }
}
