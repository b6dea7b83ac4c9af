package com.calnozo.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.calnozo.locker.R;

/**
 * Bottom bar with a cancel button on the left and a positive button on the right, each half the
 * width. Screens tell them apart by id in their onClick: 2131690142 is cancel, 2131690143 is
 * positive.
 */
public class ZTBottomBtns extends LinearLayout {
	private final Button cancelBtn;
	private final Button positiveBtn;

	public ZTBottomBtns(Context context) {
		this(context, null);
	}

	public ZTBottomBtns(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		cancelBtn = addButton(context, R.id.bottom_btn_cancel, android.R.string.cancel);
		positiveBtn = addButton(context, R.id.bottom_btn_positive, android.R.string.ok);
	}

	private Button addButton(Context context, int id, int textId) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(textId);
		addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		return button;
	}

	public void setPositiveBtnClickListener(View.OnClickListener listener) {
		positiveBtn.setOnClickListener(listener);
	}

	public void setCancelBtnClickListener(View.OnClickListener listener) {
		cancelBtn.setOnClickListener(listener);
	}

	public Button getPositiviBtn() {
		return positiveBtn;
	}

	public Button getCancelBtn() {
		return cancelBtn;
	}
}
