/*
 * Orders NotificationItems by title using a Collator for the default locale, and falls back to
 * package name when the titles match.
 */
package com.calnozo.locker.activity.plugin.notification.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class NameComparator implements Comparator<NotificationItem> {
    /**
     * The locale is taken when the comparator is created; NotificationItem builds it statically,
     * so the locale is fixed at class load.
     */
    private final Collator collator = Collator.getInstance(Locale.getDefault());

    @Override
    public int compare(NotificationItem o1, NotificationItem o2) {
        return compareName(o1, o2);
    }

    public int compareName(NotificationItem o1, NotificationItem o2) {
        // Order by title; fall back to the package name when the titles are equal.
        String title1 = o1.title == null ? "" : o1.title;
        String title2 = o2.title == null ? "" : o2.title;

        // The package fallback runs only when the titles are equal by equals; titles the collator
        // ranks equal but that differ as strings return 0 without the package being compared.
        return (!title1.equals(title2)) ? collator.compare(title1, title2) :
                collator.compare(o1.packageName, o2.packageName);
    }
}
