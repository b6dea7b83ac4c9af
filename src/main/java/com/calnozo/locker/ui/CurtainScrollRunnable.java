/*
 * Records the scroll content's current height as the curtain's maxOffset and scrolls the curtain
 * to that vertical position.
 */
package com.calnozo.locker.ui;

class CurtainScrollRunnable implements Runnable {
	final CurtainView curtain;

	CurtainScrollRunnable(CurtainView curtain) {
		this.curtain = curtain;
	}

	@Override
	public void run() {
        curtain.maxOffset = curtain.scrollContent.getHeight();
        curtain.scrollTo(0, curtain.maxOffset);
    }
}
