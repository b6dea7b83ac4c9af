/*
 * Keeps at most one FAQ group open: when a group expands, every other index below the adapter's
 * group count is collapsed.
 */
package com.calnozo.locker.activity;

import android.widget.ExpandableListView;

class FaqGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final FAQActivity faqActivity;

    FaqGroupExpandListener(FAQActivity activity) {
        this.faqActivity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for(int i = 0; i < this.faqActivity.adapter.getGroupCount(); ++i) {
            if(groupPosition != i) {
                this.faqActivity.expandableList.collapseGroup(i);
            }
        }

    }
}
