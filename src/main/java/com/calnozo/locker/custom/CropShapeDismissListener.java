/*
 * Makes the activity's shape container visible again whenever the shape popup closes, undoing the
 * hiding done when it opened.
 */
package com.calnozo.locker.custom;

import android.view.View;
import android.widget.PopupWindow.OnDismissListener;

class CropShapeDismissListener implements OnDismissListener {
	final CropShapeActivity activity;
	CropShapeDismissListener(CropShapeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.shapeContainer.setVisibility(View.VISIBLE);
	}
}
