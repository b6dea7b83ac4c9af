package com.calnozo.locker.activity.applock.data;

import android.graphics.drawable.Drawable;

/**
 * One app in the app-lock lists: its package, label, icon and whether it is locked. Natural order
 * is by label, ignoring case.
 */
public class AppEntry implements Comparable<AppEntry> {
    public String packageName;
    public String label;
    public Drawable icon;
    public boolean locked;

    @Override
    public int compareTo(AppEntry other) {
        return label.compareToIgnoreCase(other.label);
    }
}
