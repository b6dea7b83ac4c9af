/*
 * Holds one saved timer as public fields. They are filled by hand, or from a cursor row by column
 * position, and the whole object is serialized when it is passed between components.
 */
package com.calnozo.locker.activity.plugin.timer.data;

import android.database.Cursor;

import java.io.Serializable;

/**
 * One row of the timer table. It travels between screens and to TimerNotificationService as the
 * "PLUGIN_TIMER_DATA" extra, so it is Serializable.
 */
public class TimerItem implements Serializable {

    /**
     * Declared explicitly so the serialized form keeps one identifier; otherwise Java derives it
     * from the class shape, and any member change would make stored or in-flight data unreadable.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    /** 1001 while the alert is on, 1002 for a date already past that counts up. */
    public int type;
    /** The timer kind: 100000, 100001 (cycle), 100002 (once) or 100201 (couple). */
    public int subType;
    public String title;
    public long time;
    public String iconPath;
    public int notifySwitch;
    public int notificationBarSwitch;
    public int uuid;

    public TimerItem() {
    }

    /**
     * Columns are read by position, so the cursor must return them in timer table order, from
     * _id through uuid.
     */
    public TimerItem(Cursor cursor) {
        id = cursor.getInt(0);
        type = cursor.getInt(1);
        subType = cursor.getInt(2);
        title = cursor.getString(3);
        time = cursor.getLong(4);
        iconPath = cursor.getString(5);
        notifySwitch = cursor.getInt(6);
        notificationBarSwitch = cursor.getInt(7);
        uuid = cursor.getInt(8);
    }
}
