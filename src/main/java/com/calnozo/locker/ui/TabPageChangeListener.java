/*
 * Keeps the tab strip in step with the ViewPager. Scrolling moves the strip by a fraction of the
 * current tab's width, and settling highlights the current tab and clears its neighbours.
 * Selecting a page updates the indicator. Each event is then passed on to the indicator's own
 * pageChangeListener when one is set.
 */
package com.calnozo.locker.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final TabPageIndicator indicator;

	TabPageChangeListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		indicator.currentPosition = position;
		indicator.currentOffset = positionOffset;
        // With a 120-pixel tab at position 2 and positionOffset 0.25, the strip scrolls 30 pixels
        // past that tab; with no tabs the offset is 0 and no child is read.
        int offset = indicator.tabCount > 0 ? (int) (indicator.tabContainer
				.getChildAt(position).getWidth() * positionOffset)
				: 0;
		indicator.scrollToTab(position, offset);
		indicator.invalidate();
		if (indicator.pageChangeListener != null) {
			indicator.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		// The value passed as position is the scroll state, and 0 is ViewPager's idle state, so
		// once the pager settles the strip snaps to the current tab with no extra offset.
		if (position == 0) {
			indicator.scrollToTab(indicator.viewPager.getCurrentItem(), 0);
		}
		View view = indicator.tabContainer.getChildAt(indicator.viewPager.getCurrentItem());
		indicator.selectTab(view);

		// Only neighbours inside 0 to getCount() - 1 are deselected, so the first and last pages skip
		// one side.
		if ((indicator.viewPager.getCurrentItem() - 1) >= 0) {
			View preView = indicator.tabContainer.getChildAt(indicator.viewPager.getCurrentItem() - 1);
			indicator.deselectTab(preView);
		}

		if ((indicator.viewPager.getCurrentItem() + 1) <= (indicator.viewPager.getAdapter().getCount() - 1)) {
			View nextView = indicator.tabContainer.getChildAt(indicator.viewPager.getCurrentItem() + 1);
			indicator.deselectTab(nextView);
		}

		if (indicator.pageChangeListener != null) {
			indicator.pageChangeListener.onPageScrollStateChanged(position);
		}
	}

	@Override
	public void onPageSelected(int state) {
		// The argument named state is the index of the newly selected page.
		indicator.updateIndicator(state);
		if (indicator.pageChangeListener != null) {
			indicator.pageChangeListener.onPageSelected(state);
		}
	}
}
