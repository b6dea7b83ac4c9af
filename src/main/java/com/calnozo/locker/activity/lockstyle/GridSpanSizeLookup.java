package com.calnozo.locker.activity.lockstyle;

import android.support.v7.widget.GridLayoutManager;

/**
 * View types 0, 2 and 3 take the span from layoutManager.getSpanCount(). Type 1 takes one of the
 * two columns, and unknown types give -1.
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final LockStyleFragment owner;
    final GridLayoutManager layoutManager;

    GridSpanSizeLookup(LockStyleFragment owner, GridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        int result;
        switch (owner.adapter.getItemViewType(position)) {
            case 0:
            case 2:
            case 3:
                result = this.layoutManager.getSpanCount();
                break;
            case 1:
                result = 1;
                break;
            default:
                result = -1;
        }

        return result;
    }
}
