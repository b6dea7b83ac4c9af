/*
 * Forwards taps on the empty-state view to the adapter's item action listener as a retry, but
 * skips taps the adapter counts as double clicks.
 */
package com.calnozo.locker.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ActionViewHolder holder;

    ActionClickListener(ActionViewHolder actionViewHolder) {
        holder = actionViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (!holder.adapter.isDoubleClick() && holder.adapter.listener != null) {
            holder.adapter.listener.onRetry();
        }
    }
}
