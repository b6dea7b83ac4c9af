/*
 * Contract that exposes a container view and attaches child views to it with an integer
 * constraint.
 */
package com.calnozo.locker.ui;

import android.view.View;

public interface ContainerProvider {
	public View getContainerView();

	public void attachView(View childView, int uiConstraint);
}
