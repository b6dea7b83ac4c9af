/*
 * Adapter observer that asks the tab indicator to rebuild its tabs on every data change; the dirty
 * flag changes only through setDirty.
 */
package com.calnozo.locker.ui;

import android.database.DataSetObserver;

class TabAdapterObserver extends DataSetObserver {
	final TabPageIndicator indicator;

	TabAdapterObserver(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	private boolean dirty = false;

	@Override
	public void onChanged() {
		indicator.notifyTabsChanged();
	}

	public void setDirty(boolean d) {
		this.dirty = d;
	}

	public boolean isDirty() {
		return dirty;
	}
}
