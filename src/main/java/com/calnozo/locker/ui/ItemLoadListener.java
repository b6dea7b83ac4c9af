/*
 * Callbacks for PatternCell lists: the initial load, updates, and start and stop notices.
 */
package com.calnozo.locker.ui;

import java.util.List;

import com.calnozo.locker.utils.PatternCell;

public interface ItemLoadListener {

	public void onLoaded(List<PatternCell> photos);

	public void onUpdated(List<PatternCell> photos);

	public void onStart();

	public void onStop();
}
