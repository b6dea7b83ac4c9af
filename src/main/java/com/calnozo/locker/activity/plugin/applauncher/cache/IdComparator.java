/*
 * Orders AppItem entries by rowId, ascending.
 */
package com.calnozo.locker.activity.plugin.applauncher.cache;

import java.util.Comparator;

final class IdComparator
    implements Comparator
{

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareById((AppItem)obj, (AppItem)obj1);
    }

    public int compareById(AppItem appitem, AppItem appitem1)
    {
        byte byte0 = 0;
        // Example: rowIds 7 and 3 give 1, 3 and 7 give -1, and 5 and 5 give 0.
        if(appitem.rowId > appitem1.rowId)
            byte0 = 1;
        else
        if(appitem.rowId != appitem1.rowId)
            byte0 = -1;
        return byte0;
    }

    IdComparator()
    {
    }
}
