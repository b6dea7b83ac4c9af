/*
 * Relays 3D pattern-view events to LockMixPatternActivity. A completed pattern just resets the
 * preview view. Start, stop and update events are ignored.
 */
package com.calnozo.locker.activity.password.pattern.mixpattern;

import com.calnozo.locker.utils.PatternCell;
import com.calnozo.locker.ui.ItemLoadListener;

import java.util.List;

class PatternEventListener implements ItemLoadListener
{
	final LockMixPatternActivity activity;

	PatternEventListener(LockMixPatternActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onLoaded(List<PatternCell> pattern)
	{
		activity.patternView.reset();
	}

	@Override
	public void onStop()
	{

	}

	@Override
	public void onUpdated(List<PatternCell> cells)
	{

	}
}
