/*
 * Click handler for one adapter row: it keeps the row index from bind time and passes it to the
 * adapter's listener, or does nothing if no listener is set.
 */
package com.calnozo.locker.activity.plugin;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final ItemAdapter adapter;
    final int itemIndex;

    ItemClickListener(ItemAdapter adapter, int index){
        this.adapter = adapter;
        this.itemIndex = index;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(itemIndex);
        }
    }
}
