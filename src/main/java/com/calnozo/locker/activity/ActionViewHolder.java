/*
 * Holds a HeaderFooterAdapter's empty-state view; binding wires its taps to the adapter's retry
 * listener.
 */
package com.calnozo.locker.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ActionViewHolder extends RecyclerView.ViewHolder {
    final HeaderFooterAdapter adapter;
    private View actionView;

    public ActionViewHolder(HeaderFooterAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.actionView = view;
    }

    public void bind() {
        // Each bind replaces the view's earlier listener.
        this.actionView.setOnClickListener(new ActionClickListener(this));
    }
}
