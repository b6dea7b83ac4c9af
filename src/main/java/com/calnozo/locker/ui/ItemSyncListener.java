/*
 * Callbacks for synced PatternCell lists: the initial load, updates, and start and stop notices.
 */
package com.calnozo.locker.ui;

import java.util.List;

import com.calnozo.locker.utils.PatternCell;

public interface ItemSyncListener {

	public void onLoaded(List<PatternCell> items);

	public void onUpdated(List<PatternCell> items);

	public void onStart();

	public void onStop();
}
