/*
 * Orders AppItem entries by descending score, except that selection takes priority. Whenever
 * exactly one of two items is selected, the selected one sorts after the other, whatever the
 * scores.
 */
package com.calnozo.locker.activity.plugin.applauncher.cache;

import java.util.Comparator;

final class WeightComparator
    implements Comparator
{

    // Higher score sorts first; selected items sort after unselected ones.
    public int compareByWeight(AppItem appitem, AppItem appitem1)
    {
        long diff = appitem.score - appitem1.score;
        int result = 0;
        if(diff > 0L)
            result = -1;
        else
        if(diff < 0L)
            result = 1;
        // Example: a has score 9 and is selected, b has score 2 and is unselected. The score step
        // gives -1, and this block overrides it to 1, so a sorts after b. When both or neither are
        // selected, the score result stands.
        if(appitem.selected)
        {
            if(!appitem1.selected)
                result = 1;
        } else
        if(appitem1.selected)
            result = -1;
        return result;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByWeight((AppItem)obj, (AppItem)obj1);
    }

    WeightComparator()
    {
    }
}
