/*
 * Outcomes of one list request: a non-empty parsed list, a request or parse failure, or no usable
 * items.
 */
package com.calnozo.locker.activity.lockstyle.download;

import java.util.List;

import com.calnozo.locker.activity.lockstyle.model.LockStyle;

public interface PatternListCallback {
    public void onPatternsLoaded(List<LockStyle> goodies);
    public void onError();
    public void onEmpty();
}
