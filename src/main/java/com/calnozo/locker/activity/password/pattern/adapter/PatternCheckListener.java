/*
 * Handles one row's switch. It stores the new state in the bound PatternItem, refreshes the
 * adapter when the count of open patterns crosses one, and then reports the item to the adapter's
 * listener.
 */
package com.calnozo.locker.activity.password.pattern.adapter;

import android.widget.CompoundButton;

import com.calnozo.locker.activity.password.pattern.db.PatternItem;

class PatternCheckListener implements
        CompoundButton.OnCheckedChangeListener {

    final PatternAdapter adapter;
    final PatternItem pattern;

    PatternCheckListener(PatternAdapter adapter, PatternItem pattern) {
        this.adapter = adapter;
        this.pattern = pattern;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Set before any recount, so updateSingleChecked sees this row's new state.
        pattern.openState = isChecked == true ? 1 : 0;

        // Turning a row on while single means two are now open, so the refresh unlocks the row
        // that was locked.
        if (isChecked && adapter.singleChecked) {
            adapter.singleChecked = false;
            adapter.notifyDataSetChanged();
        } else if (!isChecked) {
            // Example: two open and one is turned off. The count becomes 1 and the flag becomes
            // true, so the refresh locks the remaining switch.
            adapter.updateSingleChecked();
            if (adapter.singleChecked) {
                adapter.notifyDataSetChanged();
            }
        }
        if (adapter.listener != null) {
            adapter.listener.onPatternChanged(pattern);
        }
    }
}
