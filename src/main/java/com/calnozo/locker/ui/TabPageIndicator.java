package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip with one tab per ViewPager page and an underline that follows the pager.
 * Each page title is a resource id written as text: mode 1 shows it as a string, mode 2 as an
 * icon. A title that is no resource id is shown as it is.
 */
public class TabPageIndicator extends HorizontalScrollView {
	private static final int MODE_ICON = 2;
	private static final float DESELECTED_ALPHA = 0.6F;

	final LinearLayout tabContainer;
	ViewPager viewPager;
	ViewPager.OnPageChangeListener pageChangeListener;
	TabReselectListener reselectListener;
	int tabCount;
	int currentPosition;
	float currentOffset;
	boolean centerTabs;
	int leftPadding;
	int rightPadding;
	int centerOffset;

	private final TabPageChangeListener pagerListener = new TabPageChangeListener(this);
	private final TabAdapterObserver adapterObserver = new TabAdapterObserver(this);
	private PagerAdapter observedAdapter;
	private int tabMode;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private final int tabPadding;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		setWillNotDraw(false);
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		tabPadding = (int) (16 * density);
		indicatorPaint.setColor(Color.WHITE);
		leftPadding = getPaddingLeft();
		rightPadding = getPaddingRight();
	}

	/**
	 * The pager must already have its adapter. The tabs are rebuilt whenever that adapter reports
	 * a change.
	 */
	public void setViewPager(ViewPager pager, int mode) {
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pagerListener);
		}
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(adapterObserver);
		}
		viewPager = pager;
		tabMode = mode;
		observedAdapter = pager.getAdapter();
		if (observedAdapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		observedAdapter.registerDataSetObserver(adapterObserver);
		pager.addOnPageChangeListener(pagerListener);
		currentPosition = pager.getCurrentItem();
		notifyTabsChanged();
	}

	/**
	 * Receives every pager event after the indicator has handled it.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	void notifyTabsChanged() {
		tabContainer.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		tabCount = adapter.getCount();
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < tabCount; i++) {
			View tab = newTab(adapter.getPageTitle(i));
			tab.setOnClickListener(new TabClickListener(this, i));
			tabContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
			if (i == current) {
				selectTab(tab);
			} else {
				deselectTab(tab);
			}
		}
		// Tab widths are known only after layout; TabLayoutListener then pads and scrolls.
		getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
		requestLayout();
	}

	private View newTab(CharSequence title) {
		String text = title == null ? "" : title.toString();
		int resId = 0;
		try {
			resId = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			resId = 0;
		}
		// A resource id has a package byte, so a short number such as a folder name stays text.
		boolean isResource = resId >= 0x01000000;
		if (isResource && tabMode == MODE_ICON) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(resId);
			icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			icon.setPadding(tabPadding, tabPadding / 2, tabPadding, tabPadding / 2);
			return icon;
		}
		TextView label = new TextView(getContext());
		label.setText(isResource ? getResources().getText(resId) : text);
		label.setGravity(Gravity.CENTER);
		label.setSingleLine(true);
		label.setTextColor(Color.WHITE);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		label.setPadding(tabPadding, 0, tabPadding, 0);
		return label;
	}

	void selectTab(View tab) {
		if (tab != null) {
			tab.setSelected(true);
			tab.setAlpha(1.0F);
		}
	}

	void deselectTab(View tab) {
		if (tab != null) {
			tab.setSelected(false);
			tab.setAlpha(DESELECTED_ALPHA);
		}
	}

	/**
	 * Scrolls so that the tab's centre, moved on by offset pixels, sits centerOffset from the
	 * strip's left padding edge.
	 */
	void scrollToTab(int position, int offset) {
		if (position < 0 || position >= tabCount) {
			return;
		}
		View tab = tabContainer.getChildAt(position);
		scrollTo(tab.getLeft() + tab.getWidth() / 2 + offset - centerOffset, 0);
	}

	/**
	 * Redraws the underline. It is drawn from currentPosition and currentOffset, which callers set
	 * first, so the argument (a position or a scroll state) is not read.
	 */
	void updateIndicator(int unused) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (currentPosition < 0 || currentPosition >= tabCount) {
			return;
		}
		View tab = tabContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Between pages the underline slides and stretches toward the next tab.
		if (currentOffset > 0.0F && currentPosition + 1 < tabCount) {
			View next = tabContainer.getChildAt(currentPosition + 1);
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		int base = tabContainer.getLeft();
		canvas.drawRect(base + left, getHeight() - indicatorHeight, base + right, getHeight(), indicatorPaint);
	}
}
