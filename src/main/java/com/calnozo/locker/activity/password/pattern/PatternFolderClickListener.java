/*
 * Holds one grid position. On a click it hands the folder fragment's normal and pressed image
 * paths at that same index to the host activity.
 */
package com.calnozo.locker.activity.password.pattern;

import android.view.View;

class PatternFolderClickListener implements View.OnClickListener {
    final PatternFolderAdapter adapter;
    final int position;

    PatternFolderClickListener(PatternFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.host.onFilePicked(adapter.fragment.imagePaths[position], adapter.fragment.thumbPaths[position]);
    }
}
