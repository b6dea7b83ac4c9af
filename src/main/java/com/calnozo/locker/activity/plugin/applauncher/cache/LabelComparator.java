/*
 * Sorts AppItem entries by label with a locale-aware Collator, placing items whose label is null
 * first.
 */
package com.calnozo.locker.activity.plugin.applauncher.cache;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders by label, alphabetically in the current locale. A null label sorts first.
 */
final class LabelComparator
    implements Comparator
{

    /**
     * getInstance uses the default locale at construction time, so a locale change later is not
     * picked up by this comparator.
     */
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(Object obj, Object obj1)
    {
        // The raw Comparator casts each argument, so anything other than an AppItem throws
        // ClassCastException.
        return compareByLabel((AppItem)obj, (AppItem)obj1);
    }

    public int compareByLabel(AppItem appitem, AppItem appitem1)
    {
        // Example: a null label against a non-null label gives -1, and two null labels give 0, so
        // those items keep their relative order in a stable sort.
        if(appitem.label == null)
            return appitem1.label == null ? 0 : -1;
        if(appitem1.label == null)
            return 1;
        return collator.compare(appitem.label, appitem1.label);
    }

    LabelComparator()
    {
    }
}
