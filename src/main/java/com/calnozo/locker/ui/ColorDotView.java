/*
 * Clickable ImageView that draws one dot in one of two ways: a filled circle in fontColor after
 * setmHasPut(true), otherwise the ic_rotation_indicator bitmap, centred and tinted toward
 * fontColor by a colour matrix. The constructor loads both bitmaps and records the larger width
 * and height, so onMeasure never sizes the view below them. It also picks fontColor from
 * preferences according to the UNLOCK_STYLE setting. fontColor is static, so a constructor or
 * setFontColor call changes the colour that every instance uses when it next rebuilds its paints.
 * Both bitmaps are recycled when the view is detached.
 */
package com.calnozo.locker.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calnozo.locker.R;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.settings.SettingsStore;

public class ColorDotView extends ImageView {
	/**
	 * Chooses the onDraw mode: true draws the filled circle, false draws the tinted overlay
	 * bitmap.
	 */
	private boolean hasPut;

	private int measuredWidth;

	private int measuredHeight;
	/**
	 * Shared by all instances; the constructor overwrites it only for the style values it handles,
	 * so other styles keep whatever was set last, starting from 0xff555555.
	 */
	public static int fontColor = 0xff555555;
	private ColorMatrixColorFilter colorFilter;
	private Paint bitmapPaint = new Paint();
	private Paint circlePaint = new Paint();
	private Bitmap dotBitmap = null;
	private Bitmap overlayBitmap = null;

	private int bitmapWidth;
	private int bitmapHeight;

	private Context appContext;
	private SettingsStore uiSettings;
	private PreferenceStore appPreferences;

	/**
	 * invalidate only schedules a redraw, so on the UI thread the flag assigned after it is
	 * already in place when onDraw runs.
	 */
	public void setmHasPut(boolean hasPut) {
		this.invalidate();
		this.hasPut = hasPut;
	}

	public ColorDotView(Context context) {
		this(context, null);
	}

	public ColorDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
		appContext = context.getApplicationContext();
		uiSettings = SettingsStore.getInstance(appContext);
		appPreferences = new PreferenceStore(appContext);
		dotBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.overlay);
		overlayBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_rotation_indicator);
		if (dotBitmap != null) {
			bitmapWidth = dotBitmap.getWidth();
			bitmapHeight = dotBitmap.getHeight();
		}
		if (overlayBitmap != null) {
			bitmapWidth = bitmapWidth < overlayBitmap.getWidth() ? overlayBitmap
					.getWidth() : bitmapWidth;
			bitmapHeight = bitmapHeight < overlayBitmap.getHeight() ? overlayBitmap
					.getHeight() : bitmapHeight;
		}

		// Styles 2, 6 and 7 share one preference key; each key falls back to white when unset, and
		// any other style leaves fontColor unchanged.
		int style = uiSettings.getInt("UNLOCK_STYLE");
		if (style == 2 || style == 6
				|| style == 7) {
			fontColor = appPreferences.getInt(
					"DIGIT_COLOR",
					appContext.getResources().getColor(android.R.color.white));
		} else if (style == 3) {
			fontColor = appPreferences.getInt(
					"PICTURE_FONT_COLOR",
					appContext.getResources().getColor(android.R.color.white));
		} else if (style == 5) {
			fontColor = appPreferences.getInt(
					"LPICTURE_FONT_COLOR",
					appContext.getResources().getColor(android.R.color.white));
		} else if (style == 8) {
			fontColor = appPreferences.getInt(
					"CIRCLE_FONT_COLOR",
					appContext.getResources().getColor(android.R.color.white));
		} else if (style == 11) {
			fontColor = appPreferences.getInt(
					"GRID_FONT_COLOR",
					appContext.getResources().getColor(android.R.color.white));
		}
		updateColorFilter();
	}

	public void pulse() {
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX",
				1.0f, 1.5f);
		scaleXAnimator.setDuration(250);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY",
				1.0f, 1.5f);
		scaleYAnimator.setDuration(250);
		ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(this, "scaleX",
				1.5f, 1.0f);
		scaleXAnimator2.setDuration(250);
		ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(this, "scaleY",
				1.5f, 1.0f);
		scaleYAnimator2.setDuration(250);
		AnimatorSet scaleAnimSet = new AnimatorSet();
		scaleAnimSet.playTogether(scaleXAnimator, scaleYAnimator,
				scaleXAnimator2, scaleYAnimator2);
		scaleAnimSet.setStartDelay(50);
		scaleAnimSet.start();
	}

	/**
	 * Rebuilds only this view's filter and circle paint; other instances keep their old paints
	 * until their own construction or setFontColor.
	 */
	public void setFontColor(int color) {
		fontColor = color;
		updateColorFilter();
		invalidate();// 在每次修改画笔后进行图层重绘
	}

	/**
	 * Builds a 4x5 matrix whose diagonal entries 0, 6, 12 and 18 scale R, G, B and A by
	 * fontColor's component over 240, with zero offsets, so a 240-grey pixel becomes exactly
	 * fontColor. Example: fontColor 0xff555555 gives a red scale of 85/240, about 0.354, and an
	 * alpha scale of 255/255 = 1.
	 */
	private void updateColorFilter() {
		float[] colorTransform = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0 };
		colorTransform[0] = (float) Color.red(fontColor) / Color.red(0xfff0f0f0);
		colorTransform[6] = (float) Color.green(fontColor)
				/ Color.green(0xfff0f0f0);
		colorTransform[12] = (float) Color.blue(fontColor)
				/ Color.blue(0xfff0f0f0);
		colorTransform[18] = (float) Color.alpha(fontColor)
				/ Color.alpha(0xfff0f0f0);
		colorFilter = new ColorMatrixColorFilter(colorTransform);
		bitmapPaint.setColorFilter(colorFilter);
		circlePaint.setColor(fontColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Resolves the parent's spec, then raises each side to the bitmap size, so an EXACTLY spec
		// of 40 with a 64-pixel bitmap still measures 64.
		int desiredWidth = getSuggestedMinimumWidth();
		int desiredHeight = getSuggestedMinimumHeight();

		measuredWidth = measureDimension(widthMeasureSpec, desiredWidth);
		measuredHeight = measureDimension(heightMeasureSpec, desiredHeight);
		measuredWidth = Math.max(measuredWidth, bitmapWidth);
		measuredHeight = Math.max(measuredHeight, bitmapHeight);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	private int measureDimension(int measureSpec, int defaultSize) {
		int result;
		int specSize = MeasureSpec.getSize(measureSpec);
		int specMode = MeasureSpec.getMode(measureSpec);

		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			result = defaultSize;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(specSize, defaultSize);
			break;
		case MeasureSpec.EXACTLY:
		default:
			result = specSize;
			break;
		}
		return result;

	}

	@Override
	public void onDraw(Canvas canvas) {
		// Any exception from drawing, for example after the bitmaps were recycled and nulled, is
		// caught and ignored, and the frame is left without the dot.
		try {
			if (hasPut) {
				circlePaint.setStyle(Paint.Style.FILL);
				circlePaint.setAntiAlias(true);
				// The width serves as centre x, centre y and radius, so the circle fills a
				// width-sized square at the top-left of a taller view.
				canvas.drawCircle(measuredWidth / 2.0f, measuredWidth / 2.0f,
						measuredWidth / 2.0f, circlePaint);
			} else {
				canvas.drawBitmap(overlayBitmap,
						(measuredWidth - bitmapWidth) / 2.0f,
						(measuredHeight - bitmapHeight) / 2.0f, bitmapPaint);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		recycleBitmaps();
	}

	private void recycleBitmaps() {
		if (dotBitmap != null) {
			dotBitmap.recycle();
			dotBitmap = null;
		}

		if (overlayBitmap != null) {
			overlayBitmap.recycle();
			overlayBitmap = null;
		}
	}
}
