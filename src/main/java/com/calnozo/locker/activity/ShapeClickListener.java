package com.calnozo.locker.activity;

import android.view.View;

/**
 * The position is captured when the cell is bound and passed to setState.
 */
class ShapeClickListener implements View.OnClickListener {

    final ShapeGridAdapter adapter;
    final int position;

    ShapeClickListener(ShapeGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.host.setState(position);
    }

}
