/*
 * Plain Dialog whose content is the given view, set once in the constructor with the given theme.
 */
package com.calnozo.locker.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ViewDialog extends Dialog {

	public ViewDialog(Context context,View view, int theme) {
		super(context, theme);
		setContentView(view);
	}
}
