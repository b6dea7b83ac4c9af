/*
 * Callbacks from the download list: load-more requests, plus delete and download taps with the row
 * position.
 */
package com.calnozo.locker.activity.password.pattern.adapter;

import android.view.View;

public interface PatternActionListener {

    public void onChanged();

    public void onDeleteClick(View view, int position);

    public void onDownloadClick(View view, int position);
}
