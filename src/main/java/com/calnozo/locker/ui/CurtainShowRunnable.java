/*
 * Does the same scroll as CurtainScrollRunnable, to the content's height, and only then makes the
 * curtain visible, so it first appears already at that offset.
 */
package com.calnozo.locker.ui;

import android.view.View;

class CurtainShowRunnable implements Runnable {
	final CurtainView curtain;

	CurtainShowRunnable(CurtainView curtain) {
		this.curtain = curtain;
	}

	@Override
	public void run() {

		curtain.maxOffset = curtain.scrollContent.getHeight();

		curtain.scrollTo(0, curtain.maxOffset);

		curtain.setVisibility(View.VISIBLE);

	}
}
