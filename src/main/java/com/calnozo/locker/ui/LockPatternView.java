/*
 * Draws a three-by-three grid of cell bitmaps, turns touch gestures into an ordered list of
 * selected cells and reports progress to an optional ItemObserver. A down event clears the old
 * pattern and hit-tests the touch. Each move runs every historical and current point through
 * detectCell, which appends hit cells plus any cell jumped over. An up or cancel event hands the
 * finished list to the listener. onDraw reads selectedCells and pattern to pick bitmaps and draw
 * connecting lines, while onMeasure derives the cell size from ScreenConfig and the scale given to
 * loadBitmaps; one of the two loaders must supply bitmaps before cells can be drawn.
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
import android.view.MotionEvent;
import android.view.View;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.password.pattern.PatternConfig;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.PatternCell;
import com.calnozo.locker.utils.ScreenConfig;

import java.util.ArrayList;

public class LockPatternView extends View {
    /**
     * Reference size for scaling cell bitmaps: the larger of ScreenConfig.innerWidth and the
     * normal bitmap's own size, set by both loaders.
     */
    private int bitmapHeight;
    /**
     * Extra factor on every cell bitmap: 1 for bundled resources, density / 2 for file-based
     * images, so a density of 3 gives 1.5.
     */
    private float bitmapScale;
    private int bitmapWidth;
    /**
     * Side of one grid cell in pixels, set in onMeasure; hit testing, line width and cell centers
     * all depend on it.
     */
    private float cellHeight;
    private float cellWidth;
    private Context appContext;
    private Paint bitmapPaint;
    private final Matrix bitmapMatrix;
    /**
     * Marks cells already reported through onBitmapReady, so each selected cell fires that
     * callback once per pattern.
     */
    private boolean[][] drawnCells;
    private final Rect eventRect;
    /**
     * True until the first onDraw finishes, so the region listener hears each cell's bounds only
     * on that first frame.
     */
    private boolean firstDraw;
    /**
     * Area invalidated by the previous move, kept so the next move also repaints where the old
     * trailing line was.
     */
    private final Rect dirtyRect;
    /**
     * Fraction of a cell, centered, that counts as a hit; 0.6 leaves a dead band between
     * neighbouring cells.
     */
    private float hitFactor;
    /**
     * True while a gesture that has hit a cell is going on; onDraw draws the trailing line to the
     * finger only while it is set.
     */
    private boolean inProgress;
    private boolean inStealthMode;
    private boolean enabled;
    private PatternResult displayMode;
    private ScreenConfig dimensions;
    /**
     * Indexed [row][column] and true for every cell in pattern, which is what stops a cell being
     * selected twice.
     */
    private boolean[][] selectedCells;
    private boolean vibrateFeedback;
    /**
     * Selected cells in touch order, including cells inserted because a stroke passed over them.
     */
    private ArrayList<PatternCell> pattern;
    private Paint linePaint;
    private final int lineAlpha;
    private final Path linePath;
    private int normalColor;
    public int measuredHeight;
    private Bitmap normalBitmap;
    private PreferenceStore settings;
    private ItemObserver patternListener;
    private RegionListener firstDrawListener;
    private BitmapListener patternPressedListener;
    /**
     * Last finger position: the end of onDraw's trailing line, and the point onMoveEvent compares
     * against to tell whether the finger moved.
     */
    private float lastX;
    private float lastY;
    private float scale;
    /**
     * Line width as a fraction of half a cell: 0.5 * cellWidth * 0.1, so a 200-pixel cell gets a
     * 10-pixel stroke.
     */
    private float strokeFactor;
    private Bitmap selectedBitmap;
    private int wrongColor;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bitmapPaint = new Paint();
        this.linePaint = new Paint();
        this.pattern = new ArrayList<>(9);
        this.firstDraw = true;
        this.selectedCells = new boolean[3][3];
        this.drawnCells = new boolean[3][3];
        this.lastX = -1.0f;
        this.lastY = -1.0f;
        this.displayMode = PatternResult.Correct;
        this.enabled = true;
        this.inStealthMode = false;
        this.vibrateFeedback = false;
        this.inProgress = false;
        this.strokeFactor = 0.1f;
        this.lineAlpha = 128;
        this.hitFactor = 0.6f;
        this.linePath = new Path();
        this.dirtyRect = new Rect();
        this.eventRect = new Rect();
        this.bitmapMatrix = new Matrix();
        this.scale = 1.0f;
        this.bitmapScale = 1.0f;
        setWillNotDraw(false);
        this.appContext = context.getApplicationContext();
        this.dimensions = ScreenConfig.getInstance();
        this.settings = new PreferenceStore(LockerApplication.getInstance());
        // Read once here, so changing the preference affects only views created afterwards.
        this.vibrateFeedback = new Preferences(this.appContext).getBoolean("VIBRATE_FEEDBACK", false);
        setClickable(true);
        this.normalColor = context.getResources().getColor(R.color.pattern_normal_line);
        this.wrongColor = context.getResources().getColor(R.color.pattern_wrong);
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setFilterBitmap(true);
        this.bitmapPaint.setDither(true);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setDither(true);
        this.linePaint.setColor(this.normalColor);
        // Lines are drawn at half opacity, 128 of 255.
        this.linePaint.setAlpha(128);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Downloaded pattern images are scaled by screen density
        if (this.settings.getInt("PATTERN_RESOURCE_TYPE", 1001) == 1002) {
            this.bitmapScale = this.dimensions.density / 2.0f;
        }
    }

    /**
     * Replaces both cell bitmaps and records the scale that the next onMeasure uses. isOnline
     * picks where the image source is read from: the PreferenceStore key LOCK_PATTERN_SOURCE or
     * the shared AppSettings. The old bitmaps are recycled before loading, and any exception is
     * swallowed.
     */
    public void loadBitmaps(boolean isOnline, float scale) {
        try {
            this.scale = scale;
            recycleBitmaps();
            if (isOnline) {
                this.normalBitmap = AppUtils.loadPatternBitmap(this.settings.getString("LOCK_PATTERN_SOURCE", "PATTERN_IN_APP"), AppUtils.getNormalPatternFile(this.appContext.getApplicationContext()), AppUtils.getNormalPatternResource(this.appContext.getApplicationContext()));
                this.selectedBitmap = AppUtils.loadPatternBitmap(this.settings.getString("LOCK_PATTERN_SOURCE", "PATTERN_IN_APP"), AppUtils.getPressedPatternFile(this.appContext.getApplicationContext()), AppUtils.getPressedPatternResource(this.appContext.getApplicationContext()));
            } else {
                this.normalBitmap = AppUtils.loadPatternBitmap(AppSettings.getInstance(this.appContext.getApplicationContext()).patternSource, AppUtils.getNormalPatternFile(this.appContext), AppUtils.getNormalPatternResource(this.appContext));
                this.selectedBitmap = AppUtils.loadPatternBitmap(AppSettings.getInstance(this.appContext.getApplicationContext()).patternSource, AppUtils.getPressedPatternFile(this.appContext), AppUtils.getPressedPatternResource(this.appContext));
            }
            // Start from innerWidth and grow to the normal bitmap's size, so drawCell's factor
            // min(cellWidth / bitmapWidth, 1) never exceeds 1: a 300-pixel bitmap in a 150-pixel
            // cell gets 0.5.
            this.bitmapWidth = this.dimensions.innerWidth;
            this.bitmapHeight = this.dimensions.innerWidth;
            this.bitmapWidth = Math.max(this.bitmapWidth, this.normalBitmap.getWidth());
            this.bitmapHeight = Math.max(this.bitmapHeight, this.normalBitmap.getHeight());
        } catch (Exception e) {
        }
    }

    /**
     * Like loadBitmaps but takes the images from a PatternConfig and also resets bitmapScale to
     * match the source type, leaving scale unchanged.
     */
    public void loadStyle(PatternConfig bitmapHolder) {
        try {
            recycleBitmaps();
            // Type 1001 decodes app resources at factor 1; any other type decodes file paths and
            // scales by density / 2.
            if (bitmapHolder.getResourceType() == 1001) {
                this.normalBitmap = BitmapFactory.decodeResource(getResources(), bitmapHolder.getNormalResId());
                this.selectedBitmap = BitmapFactory.decodeResource(getResources(), bitmapHolder.getPressedResId());
                this.bitmapScale = 1.0f;
            } else {
                this.normalBitmap = BitmapFactory.decodeFile(bitmapHolder.getOnlineNormal());
                this.selectedBitmap = BitmapFactory.decodeFile(bitmapHolder.getOnlinePressed());
                this.bitmapScale = this.dimensions.density / 2.0f;
            }
            this.bitmapWidth = this.dimensions.innerWidth;
            this.bitmapHeight = this.dimensions.innerWidth;
            this.bitmapWidth = Math.max(this.bitmapWidth, this.normalBitmap.getWidth());
            this.bitmapHeight = Math.max(this.bitmapHeight, this.normalBitmap.getHeight());
        } catch (Exception e) {
        }
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
    }

    public void setOnPatternListener(ItemObserver onPatternListener) {
        this.patternListener = onPatternListener;
    }

    public void setOnPatternPressed(BitmapListener OnPatternPressedListener) {
        this.patternPressedListener = OnPatternPressedListener;
    }

    public void setOnPatternFirstDraw(RegionListener OnPatternFirstDrawListener) {
        this.firstDrawListener = OnPatternFirstDrawListener;
    }

    /**
     * Changes how selected cells and lines look (Wrong shows normal bitmaps with wrongColor lines)
     * and redraws at once.
     */
    public void setDisplayMode(PatternResult displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    private void notifyCellAdded() {
        if (this.patternListener != null) {
            this.patternListener.onUpdated(this.pattern);
        }
    }

    private void notifyPatternStart() {
        if (this.patternListener != null) {
            this.patternListener.onStart();
        }
    }

    private void notifyPatternDetected() {
        if (this.patternListener != null) {
            this.patternListener.onLoaded(this.pattern);
        }
    }

    private void notifyPatternCleared() {
        if (this.patternListener != null) {
            this.patternListener.onStop();
        }
    }

    /**
     * Clears the pattern, both cell-state grids and the display mode without notifying the
     * listener.
     */
    public void reset() {
        clearPattern();
    }

    private void clearPattern() {
        this.pattern.clear();
        clearCellStates();
        this.displayMode = PatternResult.Correct;
        invalidate();
    }

    /**
     * Clearing drawnCells too lets onBitmapReady fire again for cells of the next pattern.
     */
    private void clearCellStates() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                this.selectedCells[i][j] = false;
                this.drawnCells[i][j] = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored and the view is always three cells square; itemWidth 80,
        // iconMargin 20 and scale 1 give 100-pixel cells and a 300 by 300 view. Each cell size is
        // truncated to an int before multiplying.
        this.cellWidth = (this.dimensions.itemWidth + this.dimensions.iconMargin) * this.scale;
        this.cellHeight = (this.dimensions.itemWidth + this.dimensions.iconMargin) * this.scale;
        this.measuredHeight = ((int) this.cellHeight) * 3;
        setMeasuredDimension(((int) this.cellWidth) * 3, this.measuredHeight);
    }

    /**
     * Returns the newly hit cell, or null when the point misses every hit band or lands on a cell
     * already selected. Before appending the hit, it works out whether the stroke jumped over a
     * middle cell.
     */
    private PatternCell detectCell(float x, float y) {
        PatternCell match = hitTestCell(x, y);
        if (match != null) {
            PatternCell cell = null;
            if (!this.pattern.isEmpty()) {
                // A cell skipped over between the last cell and the new one is added as well
                PatternCell lastCell = this.pattern.get(this.pattern.size() - 1);
                // From (0,0) to (2,2) both deltas are 2, giving (1,1); from (0,0) to (0,2) gives
                // (0,1). When no cell lies between, as from (0,0) to (1,2), the formula yields the
                // last cell itself, which is already selected and so is skipped by the check
                // below.
                int dRow = match.row - lastCell.row;
                int dColumn = match.column - lastCell.column;
                cell = PatternCell.of(Math.abs(dRow) == 2 && Math.abs(dColumn) != 1 ? lastCell.row + (dRow > 0 ? 1 : -1) : lastCell.row, Math.abs(dColumn) == 2 && Math.abs(dRow) != 1 ? lastCell.column + (dColumn > 0 ? 1 : -1) : lastCell.column);
            }
            // Added before match so the list keeps the order in which the finger crossed the
            // cells.
            if (!(cell == null || this.selectedCells[cell.row][cell.column])) {
                addCell(cell);
            }
            addCell(match);
            if (this.vibrateFeedback) {
                // Only when VIBRATE_FEEDBACK was true at construction.
                performHapticFeedback(1, 3);
            }
        }
        return match;
    }

    private void addCell(PatternCell cell) {
        this.selectedCells[cell.row][cell.column] = true;
        this.pattern.add(cell);
        notifyCellAdded();
    }

    /**
     * The column is tested for a miss before it indexes selectedCells; a selected cell counts as a
     * miss, so only new cells are returned.
     */
    private PatternCell hitTestCell(float x, float y) {
        int row = getRowAt(y);
        if (row < 0) {
            return null;
        }
        int column = getColumnAt(x);
        if (column < 0 || this.selectedCells[row][column]) {
            return null;
        }
        return PatternCell.of(row, column);
    }

    /**
     * With cellHeight 100, hitFactor 0.6 and no padding, row i accepts y from 100i + 20 to 100i +
     * 80, so y = 150 is row 1 and y = 95 gives -1.
     */
    private int getRowAt(float y) {
        float centerHitGrid = this.cellHeight * this.hitFactor;
        float offset = (this.cellHeight - centerHitGrid) / 2.0f + ((float) getPaddingTop());
        for (int i = 0; i < 3; i++) {
            float hitTopOffset = ((float) i) * this.cellHeight + offset;
            if (y >= hitTopOffset && y <= hitTopOffset + centerHitGrid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same band test across columns, measured from the left padding.
     */
    private int getColumnAt(float x) {
        float centerHitGrid = this.cellWidth * this.hitFactor;
        float offset = (this.cellWidth - centerHitGrid) / 2.0f + ((float) getPaddingLeft());
        for (int i = 0; i < 3; i++) {
            float hitLeftOffset = ((float) i) * this.cellWidth + offset;
            if (x >= hitLeftOffset && x <= hitLeftOffset + centerHitGrid) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean z = false;
        if (!this.enabled) {
            return false;
        }
        switch (event.getAction()) {
            case 0:
                onDownEvent(event);
                z = true;
                break;
            case 1:
            case 3:
                onUpEvent(event);
                z = true;
                break;
            case 2:
                onMoveEvent(event);
                z = true;
                break;
        }
        return z;
    }

    /**
     * Walks each batched historical point and then the current one, so a fast swipe cannot pass
     * over a cell between events.
     */
    private void onMoveEvent(MotionEvent event) {
        float x;
        float y;
        int i;
        boolean fingerMoved = false;
        int N = event.getHistorySize();
        this.eventRect.setEmpty();
        int i2 = 0;
        while (i2 < N + 1) {
            if (i2 < N) {
                x = event.getHistoricalX(i2);
            } else {
                x = event.getX();
            }
            if (i2 < N) {
                y = event.getHistoricalY(i2);
            } else {
                y = event.getY();
            }
            PatternCell hitCell = detectCell(x, y);
            int patternSize = this.pattern.size();
            // A hit leaving the pattern at size 1 means this move made the first selection, as
            // when the down event landed between cells, so the gesture starts here.
            if (hitCell == null || patternSize != 1) {
                i = i2;
            } else {
                i = i2;
                this.inProgress = true;
                notifyPatternStart();
            }
            // Padding equal to the stroke width so the repaint covers the line's thickness.
            float offset = (0.5f * this.cellWidth) * this.strokeFactor;
            // lastX and lastY only advance after the loop, so every point here is compared with
            // where the previous event ended.
            float dx = Math.abs(x - this.lastX);
            float dy = Math.abs(y - this.lastY);
            if (dx > 0.0f || dy > 0.0f) {
                fingerMoved = true;
            }
            // lastCell is read after detectCell, so on a hit it is the new cell; the box spans its
            // center and this point, widened to that cell's full square.
            if (this.inProgress && patternSize > 0) {
                PatternCell lastCell = this.pattern.get(patternSize - 1);
                float startX = getCellX(lastCell.column);
                float startY = getCellY(lastCell.row);
                float left = Math.min(startX, x) - offset;
                float right = Math.max(startX, x) + offset;
                float top = Math.min(startY, y) - offset;
                float bottom = Math.max(startY, y) + offset;
                if (hitCell != null) {
                    float width = this.cellWidth * 0.5f;
                    float height = this.cellHeight * 0.5f;
                    float hitCellX = getCellX(hitCell.column);
                    float hitCellY = getCellY(hitCell.row);
                    left = Math.min(hitCellX - width, left);
                    right = Math.max(hitCellX + width, right);
                    top = Math.min(hitCellY - height, top);
                    bottom = Math.max(hitCellY + height, bottom);
                }
                this.eventRect.union(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
            }
            i2 = i + 1;
        }
        this.lastX = event.getX();
        this.lastY = event.getY();
        // Repaint the union with the previous box, which erases the old trailing line, then keep
        // only this event's box for the next move.
        if (fingerMoved) {
            this.dirtyRect.union(this.eventRect);
            invalidate(this.dirtyRect);
            this.dirtyRect.set(this.eventRect);
        }
    }

    /**
     * Also reached on cancel. With an empty pattern nothing is reported, so a gesture that never
     * hits a cell produces only the onStop from the down event.
     */
    private void onUpEvent(MotionEvent event) {
        if (this.pattern.isEmpty()) {
            return;
        }
        this.inProgress = false;
        notifyPatternDetected();
        invalidate();
    }

    /**
     * Every touch starts a fresh pattern with the display mode back to Correct. A hit starts the
     * gesture and repaints only that cell's square; a miss reports onStop, though later moves can
     * still start the gesture.
     */
    private void onDownEvent(MotionEvent event) {
        clearPattern();
        float x = event.getX();
        float y = event.getY();
        PatternCell hitCell = detectCell(x, y);
        if (hitCell != null) {
            this.inProgress = true;
            this.displayMode = PatternResult.Correct;
            notifyPatternStart();
        } else {
            this.inProgress = false;
            notifyPatternCleared();
        }
        if (hitCell != null) {
            float startX = getCellX(hitCell.column);
            float startY = getCellY(hitCell.row);
            float widthOffset = this.cellWidth / 2.0f;
            float heightOffset = this.cellHeight / 2.0f;
            invalidate((int) (startX - widthOffset), (int) (startY - heightOffset), (int) (startX + widthOffset), (int) (startY + heightOffset));
        }
        // Stored so the first move compares against the touch-down point.
        this.lastX = x;
        this.lastY = y;
    }

    /**
     * Center of a column: with no padding and 100-pixel cells, column 2 is at 250.
     */
    private float getCellX(int columnIndex) {
        return (((float) getPaddingLeft()) + (((float) columnIndex) * this.cellWidth)) + (this.cellWidth / 2.0f);
    }

    private float getCellY(int rowIndex) {
        return (((float) getPaddingTop()) + (((float) rowIndex) * this.cellHeight)) + (this.cellHeight / 2.0f);
    }

    /**
     * Draws all nine cells first, then the connecting lines, so the lines lie on top of the
     * bitmaps.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int i;
        int patternSize = this.pattern.size();
        boolean[][] cellStates = this.selectedCells;
        float width = this.cellWidth;
        float height = this.cellHeight;
        this.linePaint.setStrokeWidth((0.5f * this.cellWidth) * this.strokeFactor);
        Path currentPath = this.linePath;
        currentPath.rewind();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int row = 0;
        while (row < 3) {
            float topY = ((float) paddingTop) + (((float) row) * height);
            int column = 0;
            while (column < 3) {
                drawCell(canvas, (int) (((float) paddingLeft) + (((float) column) * width)), (int) topY, cellStates[row][column], row, column);
                column++;
            }
            row++;
        }
        this.firstDraw = false;
        // Turning PATTERN_LINE off hides all lines, but selected cells still show their selected
        // bitmaps.
        boolean drawLine = this.settings.getBoolean("PATTERN_LINE", true);
        // Bit 2 is Paint's filter-bitmap flag; its state is saved here and restored after the
        // lines.
        boolean filterAntialias = (this.bitmapPaint.getFlags() & 2) != 0;
        this.bitmapPaint.setFilterBitmap(true);
        if (drawLine) {
            // drawCell resets the color to normalColor on each call, so the wrong color lasts only
            // for this frame's lines.
            if (this.displayMode == PatternResult.Wrong) {
                this.linePaint.setColor(this.wrongColor);
            }
            float lastX = 0.0f;
            float lastY = 0.0f;
            boolean drawingView = false;
            // Stops at the first cell not marked selected; the locals lastX and lastY hold the
            // previous center and shadow the finger-position fields.
            for (i = 0; i < patternSize; i++) {
                PatternCell currentCell = this.pattern.get(i);
                if (!cellStates[currentCell.row][currentCell.column]) {
                    break;
                }
                float centerX = getCellX(currentCell.column);
                float centerY = getCellY(currentCell.row);
                if (i != 0) {
                    currentPath.rewind();
                    currentPath.moveTo(lastX, lastY);
                    currentPath.lineTo(centerX, centerY);
                    canvas.drawPath(currentPath, this.linePaint);
                }
                drawingView = true;
                lastX = centerX;
                lastY = centerY;
            }
            // Line from the last selected cell to the current finger position
            if (drawingView && this.inProgress) {
                currentPath.rewind();
                currentPath.moveTo(lastX, lastY);
                currentPath.lineTo(this.lastX, this.lastY);
                canvas.drawPath(currentPath, this.linePaint);
            }
        }
        this.bitmapPaint.setFilterBitmap(filterAntialias);
    }

    /**
     * Selected cells use selectedBitmap only in Correct or Animate mode and fall back to
     * normalBitmap in Wrong mode. Any exception, including a missing bitmap, is swallowed and the
     * cell is left undrawn.
     */
    private void drawCell(Canvas canvas, int x, int y, boolean state, int row, int column) {
        try {
            Bitmap bitmap;
            this.linePaint.setColor(this.normalColor);
            boolean drawLockId = false;
            if (!state) {
                bitmap = this.normalBitmap;
            } else if (this.displayMode == PatternResult.Wrong) {
                bitmap = this.normalBitmap;
            } else if (this.displayMode == PatternResult.Correct || this.displayMode == PatternResult.Animate) {
                bitmap = this.selectedBitmap;
                drawLockId = true;
            } else {
                throw new IllegalStateException("unknown display mode " + this.displayMode);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Offsets center the unscaled bitmap in the cell; a 200-pixel cell and a 120-pixel
            // bitmap give 40 on each axis.
            int offsetX = (int) ((this.cellWidth - ((float) width)) / 2.0f);
            int offsetY = (int) ((this.cellHeight - ((float) height)) / 2.0f);
            float scaleX = Math.min(this.cellWidth / ((float) this.bitmapWidth), 1.0f) * this.bitmapScale;
            float scaleY = Math.min(this.cellHeight / ((float) this.bitmapHeight), 1.0f) * this.bitmapScale;
            // Pre-operations apply in reverse: the bitmap is moved by -width/2, scaled, moved
            // back, then placed in the cell, so scaling happens about the point (width/2,
            // width/2).
            this.bitmapMatrix.setTranslate((float) (x + offsetX), (float) (y + offsetY));
            this.bitmapMatrix.preTranslate((float) (width / 2), (float) (width / 2));
            this.bitmapMatrix.preScale(scaleX, scaleY);
            this.bitmapMatrix.preTranslate((float) (-width / 2), (float) (-width / 2));
            // Report each cell's bounds once, on the first draw
            if (this.firstDraw && this.firstDrawListener != null) {
                // The index is row * 3 + column, from 0 to 8, and the reported bounds are the
                // centered, unscaled bitmap size.
                this.firstDrawListener.onRegionChanged((row * 3) + column, x + offsetX, y + offsetY, width, height);
            }
            canvas.drawBitmap(bitmap, this.bitmapMatrix, this.bitmapPaint);
            // Fires once per selected cell until the cell states are cleared, and passes the
            // normal bitmap.
            if (drawLockId && !this.drawnCells[row][column]) {
                this.drawnCells[row][column] = true;
                if (this.patternPressedListener != null) {
                    this.patternPressedListener.onBitmapReady((row * 3) + column, this.normalBitmap);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The fields keep pointing at the recycled bitmaps until a loader assigns new ones.
     */
    public void recycleBitmaps() {
        if (!(this.normalBitmap == null || this.normalBitmap.isRecycled())) {
            this.normalBitmap.recycle();
        }
        if (this.selectedBitmap != null && !this.selectedBitmap.isRecycled()) {
            this.selectedBitmap.recycle();
        }
    }
}
