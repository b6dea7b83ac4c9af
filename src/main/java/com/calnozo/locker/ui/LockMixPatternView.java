/*
 * Shows a three-by-three pattern-lock grid and turns touch gestures into an ordered list of
 * selected cells. Touch events go through handleDown, handleMove and handleUp, which map points to
 * cells through centred hit bands, fill in skipped middle cells and report progress to the
 * ItemLoadListener. onDraw then paints each cell's normal or pressed bitmap and the lines between
 * selected cells, using the shared selectedCells, selected, inProgress, displayMode and
 * lastX/lastY state. Bitmaps must be supplied through loadBitmaps or the setters before drawing,
 * and scale must be set before measuring because onMeasure reads it.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.PatternCell;
import com.calnozo.locker.utils.ScreenConfig;

import java.util.ArrayList;

public class LockMixPatternView extends View
{
	private static final String	TAG				= LockMixPatternView.class.getSimpleName();
	private PreferenceStore		settings;
	private Context				appContext;
	private ScreenConfig		screen;

	// 状态控制
	private boolean				enabled			= true;
	/**
	 * Read once in the constructor, so a later change to the preference only affects views created
	 * afterwards.
	 */
	private boolean				vibrateFeedback	= false;
	/**
	 * True while a drag that has hit at least one cell is under way; it enables the trailing
	 * segment in onDraw and the dirty-rect tracking in handleMove.
	 */
	private boolean				inProgress		= false;
	/**
	 * Set in onMeasure to three truncated cell heights.
	 */
	public int					measuredHeight;
	// 绘制支持
	private int					normalColor;
	private int					wrongColor;
	private Paint				bitmapPaint		= new Paint();
	private Paint				linePaint		= new Paint();
	// 路径支持
	private ArrayList<PatternCell>	selectedCells	= new ArrayList<PatternCell>(9);
	private boolean				selected[][]	= new boolean[3][3];
	private boolean				firstDraw		= true;
	/**
	 * Set in drawCell when a cell is painted with its pressed bitmap, and cleared together with
	 * selected.
	 */
	private boolean				drawn[][]		= new boolean[3][3];

	private ItemLoadListener	listener;

	/**
	 * Chooses between normal and pressed bitmaps and the line colour; clearPattern and handleDown
	 * put it back to Correct.
	 */
	private UnlockResult		displayMode		= UnlockResult.Correct;

	/**
	 * Reference size used to shrink bitmaps to fit a cell; it is at least screen.innerWidth.
	 */
	private int					bitmapWidth;
	private int					bitmapHeight;
	private float				cellWidth;
	private float				cellHeight;

	// 笔迹样式
	private float				lastX			= -1;
	/**
	 * Last touch position, starting at -1; onDraw draws the unfinished segment from the last
	 * selected cell to this point.
	 */
	private float				lastY			= -1;
	/**
	 * Line width is strokeRatio * cellWidth * 0.5, so a 200 px cell gives a 10 px stroke.
	 */
	private float				strokeRatio		= 0.1f;
	private final int			alpha			= 128;
	// 绘制加载数组
	private Bitmap[]			normalBitmaps	= new Bitmap[9];
	private Bitmap[]			pressedBitmaps	= new Bitmap[9];

	private final Path			path			= new Path();
	private final Rect			invalidRect		= new Rect();
	private final Rect			dirtyRect		= new Rect();
	private final Matrix		matrix			= new Matrix();

	/**
	 * Fraction of each cell side that counts as a hit: with a 200 px cell the hit band is 120 px,
	 * leaving 40 px dead on each side.
	 */
	private float				hitRatio		= 0.6f;

	/**
	 * scale multiplies the cell size in onMeasure, while patternScale multiplies the bitmap scale
	 * factor in drawCell.
	 */
	private float				scale			= 1f;
	private float				patternScale	= 1f;

	public LockMixPatternView(Context context)
	{
		this(context, null);
	}

	public LockMixPatternView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Without this, onDraw would not be called for this view.
		setWillNotDraw(false);
		appContext = context.getApplicationContext();
		screen = ScreenConfig.getInstance();

		settings = new PreferenceStore(LockerApplication.getInstance());
		vibrateFeedback = new Preferences(this.appContext).getBoolean("VIBRATE_FEEDBACK", false);
		setClickable(true);

		normalColor = context.getResources().getColor(R.color.line_normal);
		wrongColor = context.getResources().getColor(R.color.line_error);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
		linePaint.setAntiAlias(true);
		linePaint.setDither(true);
		linePaint.setColor(normalColor);
		linePaint.setAlpha(alpha);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);

		// 1002: custom pattern resources are scaled by screen density
		if (settings.getInt("MIX_PATTERN_RESOURCE_TYPE", 1001) == 1002) {
			this.patternScale = screen.density / 2.0F;
		}
	}

	/**
	 * Stores the new scale, recycles the current bitmaps, then decodes nine normal and nine
	 * pressed bitmaps from files indexed row * 3 + column. The reference size becomes the larger
	 * of innerWidth and the first normal bitmap's size. No layout is requested here, so the new
	 * scale takes effect at the next measure pass.
	 */
	public void loadBitmaps(float scale)
	{
		try {
			this.scale = scale;
			this.recycleBitmaps();
			// 动态绑定图片资源
			for (int i = 0; i < 9; i++) {
				normalBitmaps[i] = BitmapFactory.decodeFile(AppUtils.getNormalPath(LockerApplication.getInstance(), i));
				pressedBitmaps[i] = BitmapFactory.decodeFile(AppUtils.getPressedPath(LockerApplication.getInstance(), i));
			}
			// 更新宫格
			bitmapWidth = screen.innerWidth;
			bitmapHeight = screen.innerWidth;
			bitmapWidth = Math.max(bitmapWidth, normalBitmaps[0].getWidth());
			bitmapHeight = Math.max(bitmapHeight, normalBitmaps[0].getHeight());
		} catch (Exception e) {

		}
	}

	public void setOnPatternListener(ItemLoadListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Invalidates so the cells and lines are redrawn with the bitmaps and colour of the new mode.
	 */
	public void setDisplayMode(UnlockResult displayMode)
	{
		this.displayMode = displayMode;
		invalidate();
	}

	/**
	 * Sent as onUpdated after every single cell is added, including cells added to fill a gap.
	 */
	private void notifyPatternDetected()
	{
		if (listener != null) {
			listener.onUpdated(selectedCells);
		}
	}

	private void notifyPatternStarted()
	{
		if (listener != null) {
			listener.onStart();
		}
	}

	/**
	 * Sent as onLoaded with the whole pattern when the finger lifts.
	 */
	private void notifyCellAdded()
	{
		if (listener != null) {
			listener.onLoaded(selectedCells);
		}
	}

	/**
	 * Sent as onStop when a touch starts outside every hit band.
	 */
	private void notifyPatternCleared()
	{
		if (listener != null) {
			listener.onStop();
		}
	}

	public void reset()
	{
		clearPattern();
	}

	private void clearPattern()
	{
		selectedCells.clear();
		clearSelected();
		this.displayMode = UnlockResult.Correct;
		invalidate();
	}

	private void clearSelected()
	{
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				selected[i][j] = false;
				drawn[i][j] = false;
			}
		}
	}

	/**
	 * Ignores the measure specs and sizes the view to three cells per side. With itemWidth 150,
	 * iconMargin 30 and scale 1, each cell is 180 and the view is 540 by 540. The cast truncates
	 * each cell before multiplying, so a cell of 180.6 still gives 540.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		cellWidth = (screen.itemWidth + screen.iconMargin) * scale;
		cellHeight = (screen.itemWidth + screen.iconMargin) * scale;
		int measuredWidth = (int) cellWidth * 3;
		measuredHeight = (int) cellHeight * 3;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * Adds the cell under the point, first adding the cell between it and the last one when the
	 * move jumped two rows or columns. From (0,0) to (0,2), dColumn is 2 and dRow is 0, so (0,1)
	 * is filled in; from (0,0) to (2,2) the fill cell is (1,1). For (0,0) to (2,1) neither test
	 * passes, the fill cell equals the last cell, and it is skipped because it is already
	 * selected.
	 */
	private PatternCell addCellAt(float x, float y)
	{
		PatternCell hitCell = cellAt(x, y);
		if (hitCell != null) {
			PatternCell fillInGapCell = null;
			final ArrayList<PatternCell> pattern = selectedCells;
			if (!pattern.isEmpty()) {
				final PatternCell lastCell = pattern.get(pattern.size() - 1);
				int dRow = hitCell.row - lastCell.row;
				int dColumn = hitCell.column - lastCell.column;

				int fillInRow = lastCell.row;
				int fillInColumn = lastCell.column;

				if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
					fillInRow = lastCell.row + ((dRow > 0) ? 1 : -1);
				}

				if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
					fillInColumn = lastCell.column + ((dColumn > 0) ? 1 : -1);
				}
				fillInGapCell = PatternCell.of(fillInRow, fillInColumn);
			}

			if (fillInGapCell != null && !selected[fillInGapCell.row][fillInGapCell.column]) {
				addCell(fillInGapCell);
			}
			addCell(hitCell);
			if (vibrateFeedback) {
				// The flags make the feedback play regardless of the system or view haptic
				// settings, so only the VIBRATE_FEEDBACK preference controls it.
				performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
			}
		}
		return hitCell;
	}

	private void addCell(PatternCell cell)
	{
		selected[cell.row][cell.column] = true;
		selectedCells.add(cell);
		notifyPatternDetected();
	}

	/**
	 * Returns null outside the hit bands or on an already selected cell, so each cell appears in a
	 * pattern at most once.
	 */
	private PatternCell cellAt(float x, float y)
	{
		int row = rowAt(y);
		if (row >= 0) {
			int column = columnAt(x);
			if (column >= 0 && !selected[row][column]) {
				return PatternCell.of(row, column);
			}
		}
		return null;
	}

	/**
	 * With cellHeight 200 and no padding, the hit bands are 40 to 160, 240 to 360 and 440 to 560;
	 * y = 230 falls between bands and gives -1.
	 */
	private int rowAt(float y)
	{
		float cellSize = cellHeight;

		// only the centred part of each cell counts as a hit
		float cellHitSize = hitRatio * cellSize;
		float yOffset = (cellSize - cellHitSize) / 2 + getPaddingTop();
		for (int i = 0; i < 3; i++) {
			float hitTop = yOffset + i * cellSize;
			if (y >= hitTop && y <= hitTop + cellHitSize) {
				return i;
			}
		}
		return -1;
	}

	private int columnAt(float x)
	{
		float cellSize = cellWidth;

		// only the centred part of each cell counts as a hit
		float cellHitSize = hitRatio * cellSize;
		float xOffset = (cellSize - cellHitSize) / 2 + getPaddingLeft();
		for (int i = 0; i < 3; i++) {
			float hitLeft = xOffset + i * cellSize;
			if (x >= hitLeft && x <= hitLeft + cellHitSize) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * When disabled, the method returns false so the touch is not consumed. Down, move, up and
	 * cancel return true, and any other action returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!enabled) {
			return false;
		}
		boolean invalidate = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				handleDown(event);
				invalidate = true;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handleUp(event);
				invalidate = true;
				break;

			case MotionEvent.ACTION_MOVE:
				handleMove(event);
				invalidate = true;
				break;

			default:
				break;
		}
		return invalidate;
	}

	/**
	 * Walks the batched historical points before the current one, so a fast swipe still hits every
	 * cell it crosses.
	 */
	private void handleMove(MotionEvent event)
	{
		final int historySize = event.getHistorySize();
		dirtyRect.setEmpty();
		boolean invalidateNow = false;
		for (int i = 0; i < historySize + 1; i++) {

			float x = (i < historySize) ? event.getHistoricalX(i) : event.getX();
			float y = (i < historySize) ? event.getHistoricalY(i) : event.getY();

			PatternCell hitCell = addCellAt(x, y);
			int patternSize = selectedCells.size();
			// A first cell hit during a move, after a down that missed every cell, starts the
			// pattern here.
			if (hitCell != null && patternSize == 1) {
				inProgress = true;
				notifyPatternStarted();
			}
			float area = cellWidth;
			final float anchorOffset = strokeRatio * area * 0.5f;
			// Both distances are measured from the previous event's final point, because lastX and
			// lastY only change after the loop.
			float hypotenuse = Math.abs(x - lastX);
			float elasticTarget = Math.abs(y - lastY);

			if (hypotenuse > 0f || elasticTarget > 0f) {
				invalidateNow = true;
			}
			if (inProgress && patternSize > 0) {
				final ArrayList<PatternCell> pattern = selectedCells;

				// 计算绘制的最大矩形区域
				final PatternCell lastCell = pattern.get(patternSize - 1);// 计算的是分隔线的区域
				float lastCellCenterX = columnCenterX(lastCell.column);
				float lastCellCenterY = rowCenterY(lastCell.row);

				// The segment from the last cell's centre to the finger is padded by half the
				// stroke width so the whole line is repainted.
				float left = (float) (Math.min(lastCellCenterX, x) - anchorOffset);
				float right = (float) (Math.max(lastCellCenterX, x) + anchorOffset);
				float top = (float) (Math.min(lastCellCenterY, y) - anchorOffset);
				float bottom = (float) (Math.max(lastCellCenterY, y) + anchorOffset);

				// A newly hit cell adds its full cell area, so its pressed bitmap is repainted.
				if (hitCell != null) {// 计算当前点的的活动区域
					final float widthOffset = cellWidth * 0.5f;
					final float heightOffset = cellHeight * 0.5f;

					float currentCellCenterX = columnCenterX(hitCell.column);
					float currentCellCenterY = rowCenterY(hitCell.row);

					float leftTmp = (float) (currentCellCenterX - widthOffset);
					float rightTmp = (float) (currentCellCenterX + widthOffset);
					float topTmp = (float) (currentCellCenterY - heightOffset);
					float bottomTmp = (float) (currentCellCenterY + heightOffset);

					left = Math.min(leftTmp, left);
					right = Math.max(rightTmp, right);
					top = Math.min(topTmp, top);
					bottom = Math.max(bottomTmp, bottom);
				}
				dirtyRect.union(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
			}
		}
		lastX = event.getX();
		lastY = event.getY();

		if (invalidateNow) {
			// The previous dirty area is joined in so that the old trailing segment is erased; the
			// current area is then kept for the next move.
			invalidRect.union(dirtyRect);
			invalidate(invalidRect);
			invalidRect.set(dirtyRect);
		}
	}

	/**
	 * Cancel is handled like lift. With nothing selected nothing is reported, and inProgress is
	 * left as handleDown set it.
	 */
	private void handleUp(MotionEvent event)
	{
		if (!selectedCells.isEmpty()) {
			inProgress = false;
			notifyCellAdded();
			invalidate();
		}
	}

	private void handleDown(MotionEvent event)
	{
		// Each new touch starts from an empty pattern, so a finished pattern stays on screen only
		// until the next touch.
		clearPattern();
		float x = event.getX();
		float y = event.getY();
		PatternCell hitCell = addCellAt(x, y);
		if (hitCell != null) {
			inProgress = true;
			displayMode = UnlockResult.Correct;
			notifyPatternStarted();
		} else {
			inProgress = false;
			notifyPatternCleared();
		}
		if (hitCell != null) {
			final float startX = columnCenterX(hitCell.column);
			final float startY = rowCenterY(hitCell.row);
			float widthOffset = cellWidth / 2f;
			float heightOffset = cellHeight / 2f;
			// Only the hit cell's area is repainted.
			invalidate((int) (startX - widthOffset), (int) (startY - heightOffset), (int) (startX + widthOffset), (int) (startY + heightOffset));
		}
		lastX = x;
		lastY = y;
	}

	/**
	 * With no padding and cellWidth 180, column 2 has its centre at 360 + 90 = 450.
	 */
	private float columnCenterX(int column)
	{
		return getPaddingLeft() + column * cellWidth + cellWidth / 2f;
	}

	private float rowCenterY(int row)
	{
		return getPaddingTop() + row * cellHeight + cellHeight / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Cells are painted before lines; drawCell resets the line colour to normal for each cell,
		// so the wrong colour set below affects only the lines.
		final ArrayList<PatternCell> pattern = selectedCells;
		final int patternSize = pattern.size();
		final boolean[][] drawPattern = selected;

		final float squareWidth = cellWidth;
		final float squareHeight = cellHeight;

		float radius = strokeRatio * squareWidth * 0.5f;
		linePaint.setStrokeWidth(radius);
		Path linePath = path;
		linePath.rewind();

		// draw the cell bitmaps
		final int paddingTop = getPaddingTop();
		final int paddingLeft = getPaddingLeft();

		for (int i = 0; i < 3; i++) {
			float topY = paddingTop + i * squareHeight;
			for (int j = 0; j < 3; j++) {
				float leftX = paddingLeft + j * squareWidth;
				drawCell(canvas, (int) leftX, (int) topY, drawPattern[i][j], i, j);
			}
		}

		firstDraw = false;
		boolean drawPath = settings.getBoolean("PATTERN_LINE", true);
		// The filter flag is saved here and restored at the end of onDraw.
		boolean filter = (bitmapPaint.getFlags() & Paint.FILTER_BITMAP_FLAG) != 0;
		bitmapPaint.setFilterBitmap(true);
		// draw the lines connecting the selected cells
		if (drawPath) {
			boolean anyCircles = false;
			if (displayMode == UnlockResult.Wrong) {
				linePaint.setColor(wrongColor);
			}

			float lastCircleX = 0;
			float lastCircleY = 0;
			for (int i = 0; i < patternSize; i++) {
				PatternCell cell = pattern.get(i);
				// Drawing stops at the first listed cell that is not marked selected.
				if (!drawPattern[cell.row][cell.column]) {
					break;
				}
				anyCircles = true;
				float centerX = columnCenterX(cell.column);
				float centerY = rowCenterY(cell.row);
				if (i != 0) {
					linePath.rewind();
					linePath.moveTo(lastCircleX, lastCircleY);
					linePath.lineTo(centerX, centerY);
					canvas.drawPath(linePath, linePaint);
				}
				lastCircleX = centerX;
				lastCircleY = centerY;
			}
			// draw last in progress section
			if (anyCircles && inProgress) {
				linePath.rewind();
				linePath.moveTo(lastCircleX, lastCircleY);
				linePath.lineTo(lastX, lastY);
				canvas.drawPath(linePath, linePaint);
			}
		}
		bitmapPaint.setFilterBitmap(filter);
	}

	/**
	 * Picks the bitmap at index i * 3 + j. The matrix moves the bitmap to the centred spot in its
	 * cell and scales it about its middle. Scale is min(cell / reference, 1) * patternScale, so a
	 * 180 px cell with a 360 px reference gives 0.5. If drawing throws, for example on a null
	 * bitmap, that cell is left blank.
	 */
	private void drawCell(Canvas canvas, int leftX, int topY, boolean partOfPattern, int i, int j)
	{
		try {
			linePaint.setColor(normalColor);
			Bitmap outerCircle;
			boolean drawLeds = false;
			if (!partOfPattern) {
				outerCircle = normalBitmaps[i * 3 + j];
			} else if (displayMode == UnlockResult.Wrong) {
				outerCircle = normalBitmaps[i * 3 + j];
			} else if (displayMode == UnlockResult.Correct || displayMode == UnlockResult.Animate) {
				outerCircle = pressedBitmaps[i * 3 + j];
				drawLeds = true;
			} else {
				throw new IllegalStateException("unknown display mode " + displayMode);
			}
			final int width = outerCircle.getWidth();
			final int height = outerCircle.getHeight();

			final int centerX = (int) ((cellWidth - width) / 2f);
			final int centerY = (int) ((cellHeight - height) / 2f);
			float scaleX = Math.min(cellWidth / bitmapWidth, 1f) * this.patternScale;
			float scaleY = Math.min(cellHeight / bitmapHeight, 1f) * this.patternScale;
			matrix.setTranslate(leftX + centerX, topY + centerY);
			matrix.preTranslate(width / 2, width / 2);
			matrix.preScale(scaleX, scaleY);
			matrix.preTranslate(-width / 2, -width / 2);
			canvas.drawBitmap(outerCircle, matrix, bitmapPaint);

			if (drawLeds && !this.drawn[i][j]) {
				this.drawn[i][j] = true;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Recomputes the reference size from the new first normal bitmap.
	 */
	public void setBitmapNormal(Bitmap[] bitmaps)
	{
		this.normalBitmaps = bitmaps;
		this.updateBitmapSize();
	}

	public void setBitmapPressed(Bitmap[] bitmaps)
	{
		this.pressedBitmaps = bitmaps;
	}

	/**
	 * Type 1001 sets the factor to 1 and 1002 sets it to half the screen density; any other value
	 * keeps the current factor. No redraw is requested.
	 */
	public void setPatternScale(int scaleType)
	{
		if (scaleType == 1001) {
			this.patternScale = 1f;
		} else if (scaleType == 1002) {
			this.patternScale = screen.density / 2.0F;
		}
	}

	private void updateBitmapSize()
	{
		bitmapWidth = screen.innerWidth;
		bitmapHeight = screen.innerWidth;
		if (normalBitmaps != null && (normalBitmaps == null || normalBitmaps[0] != null)) {
			bitmapWidth = Math.max(bitmapWidth, normalBitmaps[0].getWidth());
			bitmapHeight = Math.max(bitmapHeight, normalBitmaps[0].getHeight());
		}
	}

	/**
	 * Needs arrays of at least nine entries; it skips null and already recycled bitmaps.
	 */
	public void recycleBitmaps()
	{
		Bitmap bitmap;
		for (int i = 0; i < 9; i++) {
			bitmap = normalBitmaps[i];
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
			bitmap = pressedBitmaps[i];
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
	}
}
