/*
 * Outcomes of a pattern page request: a filled list, a failure, or an empty page.
 */
package com.calnozo.locker.activity.password.pattern.download;

import java.util.List;

public interface PatternLoadListener {
    void onPatternsLoaded(List<PatternItem> items);

    void onLoadFailed();

    void onEmpty();
}
