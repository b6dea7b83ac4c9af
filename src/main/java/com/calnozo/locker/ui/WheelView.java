package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items are padded with offset blank rows at both ends, so the selected
 * item sits in the middle row between the two divider lines. selectedIndex counts the padding,
 * so the first real item is at index offset.
 */
public class WheelView extends ScrollView {
	private LinearLayout container;
	private final List<String> items = new ArrayList<String>();
	int firstIndex = 1;
	private int displayItemCount;
	int selectedIndex = 1;
	int itemHeight = 0;
	int lastScrollY;
	int viewWidth;
	int snapDelay = 50;
	Runnable snapRunnable;
	Paint dividerPaint;
	private int[] dividerLines;
	private EventReporter listener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
		snapRunnable = new SnapRunnable(this);
	}

	public void setOffset(int offset) {
		firstIndex = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		for (int i = 0; i < firstIndex; i++) {
			items.add(0, "");
			items.add("");
		}
		displayItemCount = firstIndex * 2 + 1;
		container.removeAllViews();
		for (String item : items) {
			container.addView(createView(item));
		}
		refreshItemView(0);
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		if (itemHeight == 0) {
			tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			itemHeight = tv.getMeasuredHeight();
			if (getLayoutParams() != null) {
				getLayoutParams().height = itemHeight * displayItemCount;
			}
		}
		return tv;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	/**
	 * The row nearest the middle is drawn dark, the others grey.
	 */
	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		int position = y / itemHeight + firstIndex;
		int remainder = y % itemHeight;
		if (remainder > itemHeight / 2) {
			position = position + 1;
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			TextView itemView = (TextView) container.getChildAt(i);
			itemView.setTextColor(i == position ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
		}
	}

	int[] getDividerLines() {
		if (dividerLines == null) {
			dividerLines = new int[2];
			dividerLines[0] = itemHeight * firstIndex;
			dividerLines[1] = itemHeight * (firstIndex + 1);
		}
		return dividerLines;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		if (dividerPaint == null) {
			dividerPaint = new Paint();
			dividerPaint.setColor(Color.parseColor("#83cde6"));
			dividerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		}
		setBackgroundDrawable(new DividerDrawable(this));
	}

	void notifySelectedChanged() {
		if (listener != null) {
			listener.report(selectedIndex, items.get(selectedIndex));
		}
	}

	/**
	 * position counts the real items from 0.
	 */
	public void setSeletion(int position) {
		selectedIndex = position + firstIndex;
		post(new ScrollToItemRunnable(this, position));
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			lastScrollY = getScrollY();
			postDelayed(snapRunnable, snapDelay);
		}
		return super.onTouchEvent(ev);
	}

	public void setOnWheelViewListener(EventReporter onWheelViewListener) {
		listener = onWheelViewListener;
	}
}
