/*
 * Callback for a pattern whose on/off state was just changed in the list.
 */
package com.calnozo.locker.activity.password.pattern.adapter;

import com.calnozo.locker.activity.password.pattern.db.PatternItem;

public interface OnPatternChangeListener {

    public void onPatternChanged(PatternItem pattern);
}
