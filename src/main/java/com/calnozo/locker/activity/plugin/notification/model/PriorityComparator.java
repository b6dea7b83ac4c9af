package com.calnozo.locker.activity.plugin.notification.model;

import java.util.Comparator;

final class PriorityComparator implements Comparator<NotificationItem> {
    @Override
    public int compare(NotificationItem o1, NotificationItem o2) {
        return comparePriority(o1, o2);
    }

    /**
     * Checked items sort after unchecked ones whatever their rank. When both have the same checked
     * state, higher rank comes first. For example, unchecked ranks 5 and 2 give -1.
     */
    public int comparePriority(NotificationItem first, NotificationItem second) {
        int compareRank = 0;
        // Higher rank sorts first
        long firstOrdinal = (first.rank - second.rank);
        if (firstOrdinal > 0) {
            compareRank = -1;
        } else if (firstOrdinal < 0) {
            compareRank = 1;
        }

        // The checked state overrides the rank
        if (first.checked) {
            // 1. If this item is checked, but the other isn't: this one sorts after
            compareRank = (!second.checked) ? 1 : compareRank;
        } else {
            // 2. If the other item is checked, but this isn't: this one sorts before
            compareRank = (second.checked) ? -1 : compareRank;
        }

        return compareRank;
    }
}
