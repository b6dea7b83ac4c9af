/*
 * Holds one app's notification entry: its icon, title, package, rank, timestamp and checked state.
 * Its natural order through compareTo is by ascending timestamp, while the shared priorityOrder
 * and nameOrder comparators give the rank-and-checked and title-and-package orders.
 */
package com.calnozo.locker.activity.plugin.notification.model;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public final class NotificationItem implements Comparable {
    public Drawable icon;
    public int rank;
    public String packageName;
    public long timestamp;
    public String title;
    public boolean checked;
    public static final Comparator<NotificationItem> priorityOrder = new PriorityComparator();
    public static final Comparator<NotificationItem> nameOrder = new NameComparator();

    @Override
    public int compareTo(Object First) {
        // The raw Comparable takes Object, so an argument that is not a NotificationItem throws
        // ClassCastException here.
        NotificationItem second = (NotificationItem) First;
        return compareTimestamp(second);
    }
    public int compareTimestamp(NotificationItem nc){
        // Compares the longs directly, so no subtraction can overflow; for example, timestamps 5
        // against 3 give 1, and 3 against 3 give 0.
        if(timestamp>nc.timestamp){
            return 1;
        } else if(timestamp==nc.timestamp) {
            return 0;
        }
        return -1;


    }
}
