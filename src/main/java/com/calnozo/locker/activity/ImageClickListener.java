package com.calnozo.locker.activity;

import android.view.View;

/**
 * The position is captured when the cell is bound and passed to setCurrentTab.
 */
class ImageClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final int position;

    ImageClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.host.setCurrentTab(position);
    }

}
