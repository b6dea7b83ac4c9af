/*
 * Handles a tab click. Clicking another tab deselects the current tab's view and moves the pager
 * to this tab. Clicking the current tab reports a reselect when a listener is set.
 */
package com.calnozo.locker.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final TabPageIndicator indicator;
	final int index;

	TabClickListener(TabPageIndicator indicator, int index) {
		this.indicator = indicator;
		this.index = index;
	}

	@Override
	public void onClick(View v) {

		if (indicator.viewPager.getCurrentItem() != index) {
			View view = indicator.tabContainer.getChildAt(indicator.viewPager.getCurrentItem());
			indicator.deselectTab(view);
			indicator.viewPager.setCurrentItem(index);
		} else {

			if (indicator.reselectListener != null) {
				indicator.reselectListener.onTabReselected(index);
			}
		}
	}
}
