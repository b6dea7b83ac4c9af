/*
 * Holds one app entry from the launcher cache table, with its intent, timestamps, launch count,
 * weight, and in-memory score and selection state. It also exposes shared comparators for sorting
 * such entries. Natural ordering (compareTo) puts higher scores first. WEIGHT_ORDER also compares
 * score, but pushes selected entries behind unselected ones.
 */
package com.calnozo.locker.activity.plugin.applauncher.cache;

import android.database.Cursor;
import android.graphics.drawable.Drawable;

import java.util.Comparator;

public final class AppItem implements Comparable
{
    public static final Comparator<AppItem> WEIGHT_ORDER = new WeightComparator();
    public static final Comparator<AppItem> ID_ORDER = new IdComparator();
    public static final Comparator<AppItem> LABEL_ORDER = new LabelComparator();
    public String intentUri;
    public long rowId;
    public String label;
    public Drawable icon;
    public boolean selected;
    public String pkgName;
    public long score;
    public long firstTime;
    public long updateTime;
    public long launchCount;
    public long weight;

    public AppItem()
    {
        weight = -1L;
        score = 0L;
    }

    /**
     * Reads columns by position, so the cursor must return the table's column order: _id, pkgname,
     * intent, firsttime, updatetime, launchcount, weight. A SELECT * on the cache table does this;
     * a projection with other columns, or in another order, would fill the wrong fields.
     */
    public AppItem(Cursor cursor)
    {
        weight = -1L;
        score = 0L;
        rowId = cursor.getLong(0);
        pkgName = cursor.getString(1);
        intentUri = cursor.getString(2);
        firstTime = cursor.getInt(3);
        updateTime = cursor.getLong(4);
        launchCount = cursor.getLong(5);
        weight = cursor.getLong(6);
    }

    @Override
    public int compareTo(Object obj)
    {
        return compareByScore((AppItem)obj);
    }

    // Higher score sorts first.
    public int compareByScore(AppItem appitem)
    {
        if(score > appitem.score)
            return -1;
        if(score < appitem.score)
            return 1;
        return 0;
    }
}
