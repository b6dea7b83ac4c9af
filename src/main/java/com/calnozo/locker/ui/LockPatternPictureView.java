/*
 * Shows a 3x3 grid of pictures and lets the user drag across the cells to build an ordered
 * selection, which it reports to listeners. configure must run first: it fills the cell labels
 * that key bitmapCache and loads the nine bitmaps. onMeasure sizes the view and fills cellCenters,
 * which both the hit tests in rowAt and columnAt and the drawing in onDraw read. Touch events pass
 * through handleDown, handleMove and handleUp, which call detectCell to extend selectedCells and
 * selectedGrid and then invalidate only the touched area. onDraw then paints the cells and
 * connecting lines from that shared state.
 */
package com.calnozo.locker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.PatternCell;
import com.calnozo.locker.utils.ScreenConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LockPatternPictureView extends View {
    /**
     * Marks cells added since they were last reported to digitListener; addCell sets an entry,
     * drawCell clears it when onProgress fires, and clearGrid clears all.
     */
    private boolean[][] pendingNotify;
    /**
     * Mirrors selectedCells by [row][column]; cellAt refuses a cell already marked here, so a cell
     * can appear at most once in a pattern.
     */
    private boolean[][] selectedGrid;
    /**
     * Set true in the constructor; onTouchEvent ignores every event while it is false.
     */
    private boolean touchEnabled;
    private boolean inStealthMode;
    private boolean vibrateFeedback;
    private boolean dimInactive;
    /**
     * True while a gesture that has hit at least one cell is in progress; onDraw draws the
     * trailing line to the finger only then.
     */
    private boolean tracking;
    private int correctColor;
    private int wrongColor;
    private int bitmapWidth;
    public int patternHeight;

    /**
     * Last finger position, -1 before any touch; onDraw uses it as the free end of the trailing
     * line.
     */
    private float lastX;
    private float lastY;
    /**
     * Half of this fraction of cellWidth gives both the line stroke width and the invalidation
     * margin, e.g. cellWidth 100 gives 5 px.
     */
    private final float hitPadRatio = 0.10f;
    /**
     * Applied as the alpha of linePaint in the constructor.
     */
    private final int lineColor = 128;
    /**
     * Share of each cell box that counts as a hit, centred in the box; 0.8 leaves a 10% dead
     * margin on each side.
     */
    private float hitScale;
    /**
     * Multiplies the cell size in onMeasure; bitmapScale separately scales each picture inside its
     * cell in drawCell.
     */
    private float scale;
    private float bitmapScale;

    /**
     * Holds "0" to "8" after fillLabels; drawCell uses each label as the key into bitmapCache.
     */
    private String[][] cellLabels;
    /**
     * Filled by onMeasure in row-major order and used as each cell box's top-left corner;
     * cellCenterX and cellCenterY add half a cell to reach the midpoint.
     */
    private Point[] cellCenters;
    private float cellWidth;
    private float cellHeight;

    private final Paint bitmapPaint;
    private final Paint linePaint;
    private final Matrix bitmapMatrix;
    private final Path linePath;
    private final Rect dirtyRect;
    private final Rect invalidRect;

    private ItemSyncListener patternListener;
    private ProgressListener digitListener;
    private TileDrawListener firstDrawListener;
    private ArrayList<PatternCell> selectedCells;
    private ShakeResult displayMode;
    private Context context;
    private ScreenConfig metrics;
    private PreferenceStore preferenceStore;
    private int bitmapHeight;
    /**
     * Keyed "0" to "8"; an index never loaded has no entry, so drawCell gets null for it.
     */
    private HashMap<String, Bitmap> bitmapCache;

    public LockPatternPictureView(Context navigationActivity) {
        this(navigationActivity, null);
    }

    public LockPatternPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchEnabled = true;
        inStealthMode = false;
        vibrateFeedback = false;
        tracking = false;

        bitmapPaint = new Paint();
        linePaint = new Paint();

        selectedCells = new ArrayList<PatternCell>(9);
        selectedGrid = new boolean[3][3];
        pendingNotify = new boolean[3][3];
        cellLabels = new String[3][3];
        cellCenters = new Point[9];

        scale = 1f;
        bitmapScale = 1f;
        dimInactive = false;
        bitmapHeight = 0;
        bitmapWidth = 0;

        lastX = -1f;
        lastY = -1f;
        displayMode = ShakeResult.Correct;

        hitScale = 0.8f;

        linePath = new Path();
        dirtyRect = new Rect();
        invalidRect = new Rect();
        bitmapMatrix = new Matrix();
        bitmapCache = new HashMap<String, Bitmap>();

        // Lets onDraw run for this View subclass.
        setWillNotDraw(false);
        // Keeps the application context so the view does not hold on to the caller's context.
        this.context = context.getApplicationContext();
        metrics = ScreenConfig.getInstance();
        preferenceStore = new PreferenceStore(LockerApplication.getInstance());
        // Read once here; a later change to this preference does not reach an existing view.
        vibrateFeedback = new Preferences(this.context).getBoolean("VIBRATE_FEEDBACK", false);
        setClickable(true);

        correctColor = context.getResources().getColor(R.color.correct);
        wrongColor = context.getResources().getColor(R.color.wrong);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(correctColor);
        linePaint.setAlpha(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Must run before the cells can draw, because it fills the labels and loads the bitmaps; the
     * new scale affects cell size only at the next measure pass.
     */
    public void configure(float scale, float bitmapScale, boolean dimInactive) {
        this.scale = scale;
        this.bitmapScale = bitmapScale;
        this.dimInactive = dimInactive;

        fillLabels();
        loadBitmaps();
        invalidate();
    }

    private void fillLabels() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cellLabels[i][j] = String.valueOf(i * 3 + j);
            }
        }
    }

    private void loadBitmaps() {
        // For each index the custom picture named index+1 is tried first, then a fallback named
        // index, then the bundled default. An OutOfMemoryError ends the loop, keeping bitmaps
        // already stored and leaving later keys empty.
        try {
            int index = 0;
            while (index < 9) {
                String resourcePath = AppUtils.getPicturePath(context, String.valueOf(index + 1));
                Bitmap bitmap = null;
                File file = new File(resourcePath);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(resourcePath);
                } else {
                    String fallbackPath = AppUtils.getFallbackPicturePath(context, String.valueOf(index));
                    File fallbackFile = new File(fallbackPath);
                    if (fallbackFile.exists()) {
                        bitmap = BitmapFactory.decodeFile(fallbackPath);
                    } else {
                        // Final fallback to default resource
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_cat);
                    }
                }
                // The first bitmap's size serves as the reference for every cell; drawCell
                // computes all shift and scale values from it.
                if (index == 0 && bitmap != null) {
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                }
                bitmapCache.put(String.valueOf(index), bitmap);
                index++;
            }
        } catch (OutOfMemoryError oom) {
            // Remaining bitmaps stay unloaded
        }
    }

    public void setInStealthMode(boolean stealthMode) {
        inStealthMode = stealthMode;
    }

    public void setOnPatternListener(ItemSyncListener listener) {
        patternListener = listener;
    }

    public void setOnLDigitPressed(ProgressListener listener) {
        digitListener = listener;
    }

    public void setOnLDigitFirstDraw(TileDrawListener listener) {
        firstDrawListener = listener;
    }

    /**
     * Wrong switches lines to wrongColor and drops the highlight on selected cells; Correct and
     * Animate keep it.
     */
    public void setDisplayMode(ShakeResult mode) {
        displayMode = mode;
        invalidate();
    }

    private void notifyCellAdded() {
        if (patternListener != null) {
            patternListener.onUpdated(selectedCells);
        }
    }

    private void notifyPatternStarted() {
        if (patternListener != null) {
            patternListener.onStart();
        }
    }

    private void notifyPatternDetected() {
        if (patternListener != null) {
            patternListener.onLoaded(selectedCells);
        }
    }

    private void notifyPatternAborted() {
        if (patternListener != null) {
            patternListener.onStop();
        }
    }

    public void reset() {
        clearSelection();
    }

    /**
     * Also resets displayMode to Correct, so a Wrong colouring from the previous attempt does not
     * carry into the next gesture.
     */
    private void clearSelection() {
        selectedCells.clear();
        clearGrid();
        displayMode = ShakeResult.Correct;
        invalidate();
    }

    private void clearGrid() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                selectedGrid[i][j] = false;
                pendingNotify[i][j] = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size ignores the measure specs. Example: itemWidth 80, iconMargin 20, scale 1 give
        // 100 px cells, a measured 400 x 450 view and patternHeight 400.
        cellWidth = (metrics.itemWidth + metrics.iconMargin) * scale;
        cellHeight = (metrics.itemWidth + metrics.iconMargin) * scale;
        int width = (int) (cellWidth * 4.0f);
        int height = (int) (cellHeight * 4.0f);
        setMeasuredDimension(width, (int) ((height + cellHeight / 2.0f)));
        int index = 1;
        while (index < 10) {
            // Positions 1 to 9 go into slots 0 to 8.
            cellCenters[index - 1] = AppUtils.getCellPosition(index, width, height, (int) cellWidth, (int) cellHeight);
            index++;
        }
        patternHeight = height;
    }

    /**
     * Adds the cell under (x, y) and, if the jump from the last selected cell skips over a middle
     * cell, that middle cell first. Returns the newly hit cell, or null when the point is off-grid
     * or on a cell already chosen.
     */
    private PatternCell detectCell(float x, float y) {
        PatternCell bestCell = null;
        PatternCell hitCell = cellAt(x, y);
        if (hitCell != null) {
            ArrayList<PatternCell> selectedList = selectedCells;
            if (!selectedList.isEmpty()) {
                PatternCell lastSelected = selectedList.get(selectedList.size() - 1);
                int dr = hitCell.row - lastSelected.row;
                int dc = hitCell.column - lastSelected.column;
                int newRow = lastSelected.row;
                int newCol = lastSelected.column;
                // From (0,0) to (2,2), both deltas are 2, giving (1,1); to (0,2), dr 0 and dc 2
                // give (0,1); to (2,1), dc 1 blocks the row step, leaving (0,0).
                if (Math.abs(dr) == 2 && Math.abs(dc) != 1) {
                    newRow = lastSelected.row + (dr > 0 ? 1 : -1);
                }
                if (Math.abs(dc) == 2 && Math.abs(dr) != 1) {
                    newCol = lastSelected.column + (dc > 0 ? 1 : -1);
                }
                bestCell = PatternCell.of(newRow, newCol);
            }
            // When no cell was skipped, bestCell equals the last selected cell, and this check
            // stops it being added again.
            if (bestCell != null && !selectedGrid[bestCell.row][bestCell.column]) {
                addCell(bestCell);
            }
            addCell(hitCell);
            if (vibrateFeedback) {
                performHapticFeedback(1, 3);
            }
            bestCell = hitCell;
        }
        return bestCell;
    }

    private void addCell(PatternCell cell) {
        selectedGrid[cell.row][cell.column] = true;
        pendingNotify[cell.row][cell.column] = true;
        selectedCells.add(cell);
        notifyCellAdded();
    }

    /**
     * Yields null both outside the hit bands and on a cell already in the pattern.
     */
    private PatternCell cellAt(float x, float y) {
        PatternCell cell = null;
        int row = rowAt(y);
        if (row >= 0) {
            int col = columnAt(x);
            if (col >= 0 && !selectedGrid[row][col]) {
                cell = PatternCell.of(row, col);
            }
        }
        return cell;
    }

    private int rowAt(float y) {
        // With cellHeight 100 and hitScale 0.8, pad is 10, so row i matches y from its top+10 to
        // top+90.
        float pad = (cellHeight - cellHeight * hitScale) / 2.0f;
        for (int i = 0; i < 3; i++) {
            float top = cellCenters[i * 3].y + pad;
            if (y >= top && y <= top + cellHeight * hitScale) {
                return i;
            }
        }
        return -1;
    }

    private int columnAt(float x) {
        // Unlike rowAt, this side adds the left padding to the hit band.
        float pad = (cellWidth - cellWidth * hitScale) / 2.0f + getPaddingLeft();
        for (int i = 0; i < 3; i++) {
            float left = cellCenters[i].x + pad;
            if (x >= left && x <= left + cellWidth * hitScale) {
                return i;
            }
        }
        return -1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            handleDown(event);
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            handleMove(event);
            return true;
        }
        // A cancel ends the gesture like a lift and reports the pattern through handleUp.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handleUp(event);
            return true;
        }
        return false;
    }

    private void handleMove(MotionEvent event) {
        int historySize = event.getHistorySize();
        boolean moved = false;
        // Replays the batched historical points before the current one, so a fast swipe still
        // passes over cells it crossed between events.
        for (int i = 0; i < historySize + 1; i++) {
            float x = i < historySize ? event.getHistoricalX(i) : event.getX();
            float y = i < historySize ? event.getHistoricalY(i) : event.getY();
            PatternCell cell = detectCell(x, y);
            int selectedCount = selectedCells.size();
            // Handles a gesture whose down landed outside every cell: the first cell reached while
            // moving starts tracking.
            if (cell != null && selectedCount == 1) {
                tracking = true;
                notifyPatternStarted();
            }
            // Same value as the stroke width in onDraw, so the repaint box covers the line's
            // thickness.
            float inval = cellWidth * hitPadRatio * 0.5f;
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            if (dx > 0.0f || dy > 0.0f) {
                moved = true;
            }
            // The box spans the line from the last cell's centre to the finger, padded by the
            // stroke margin.
            if (tracking && selectedCount > 0) {
                ArrayList<PatternCell> cells = selectedCells;
                PatternCell lastCell = cells.get(selectedCount - 1);
                float lastCenterX = cellCenterX(lastCell.column);
                float lastCenterY = cellCenterY(lastCell.row);
                float left = Math.min(lastCenterX, x) - inval;
                float right = Math.max(lastCenterX, x) + inval;
                float top = Math.min(lastCenterY, y) - inval;
                float bottom = Math.max(lastCenterY, y) + inval;
                // A newly added cell also needs its whole picture repainted to show its highlight.
                if (cell != null) {
                    float wInval = cellWidth * bitmapScale * 0.5f;
                    float hInval = cellHeight * bitmapScale * 0.5f;
                    float cellCenterX = cellCenterX(cell.column);
                    float cellCenterY = cellCenterY(cell.row);
                    left = Math.min(cellCenterX - wInval, left);
                    right = Math.max(cellCenterX + wInval, right);
                    top = Math.min(cellCenterY - hInval, top);
                    bottom = Math.max(cellCenterY + hInval, bottom);
                }
                invalidRect.union(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
            }
        }
        lastX = event.getX();
        lastY = event.getY();
        if (moved) {
            // Repaints the previous area together with the current one so the old trailing line is
            // erased, then keeps the current area for the next move.
            dirtyRect.union(invalidRect);
            invalidate(dirtyRect);
            dirtyRect.set(invalidRect);
        }
    }

    private void handleUp(MotionEvent event) {
        // With nothing selected, no callback fires and tracking keeps its value.
        if (!selectedCells.isEmpty()) {
            tracking = false;
            notifyPatternDetected();
            invalidate();
        }
    }

    private void handleDown(MotionEvent event) {
        // Each new press discards the previous pattern before hit testing.
        clearSelection();
        float x = event.getX();
        float y = event.getY();
        PatternCell cell = detectCell(x, y);
        if (cell != null) {
            tracking = true;
            displayMode = ShakeResult.Correct;
            notifyPatternStarted();
        } else {
            tracking = false;
            notifyPatternAborted();
        }
        // Only the hit cell's box is repainted.
        if (cell != null) {
            float centerX = cellCenterX(cell.column);
            float centerY = cellCenterY(cell.row);
            float halfWidth = cellWidth / 2.0f;
            float halfHeight = cellHeight / 2.0f;
            invalidate((int) (centerX - halfWidth), (int) (centerY - halfHeight), (int) (centerX + halfWidth), (int) (centerY + halfHeight));
        }
        lastX = x;
        lastY = y;
    }

    /**
     * Adds the left padding and half a cell to the stored corner to get the cell's midpoint.
     */
    private float cellCenterX(int col) {
        return getPaddingLeft() + cellCenters[col].x + cellHeight / 2.0f;
    }

    private float cellCenterY(int row) {
        return getPaddingTop() + cellCenters[row * 3].y + cellHeight / 2.0f;
    }

    /**
     * Draws the nine cells, then, when the PATTERN_LINE preference is on (default true), the
     * segments between consecutive selected cells and the trailing line. Any exception ends the
     * frame silently.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            ArrayList<PatternCell> cells = selectedCells;
            int cellCount = cells.size();
            boolean[][] grid = selectedGrid;
            float lineWidth = cellWidth * hitPadRatio * 0.5f;
            linePaint.setStrokeWidth(lineWidth);
            Path path = linePath;
            path.rewind();
            int i = 0;
            while (i < 3) {
                int j = 0;
                while (j < 3) {
                    Point center = cellCenters[i * 3 + j];
                    drawCell(canvas, center.x, center.y, grid[i][j], cellLabels[i][j], i, j);
                    j++;
                }
                i++;
            }
            boolean showLines = preferenceStore.getBoolean("PATTERN_LINE", true);
            // The paint's filtering state is saved here and restored after the lines.
            boolean wasFiltering = (bitmapPaint.getFlags() & 2) != 0;
            bitmapPaint.setFilterBitmap(true);
            if (showLines) {
                if (displayMode == ShakeResult.Wrong) {
                    linePaint.setColor(wrongColor);
                } else {
                    linePaint.setColor(correctColor);
                }
                i = 0;
                boolean connected = false;
                float lastX = 0f;
                float lastY = 0f;
                // Stops at the first listed cell not marked in the grid.
                while (i < cellCount) {
                    PatternCell start = cells.get(i);
                    if (!grid[start.row][start.column]) {
                        break;
                    }
                    float nodeX = cellCenterX(start.column);
                    float nodeY = cellCenterY(start.row);
                    if (i != 0) {
                        path.rewind();
                        path.moveTo(lastX, lastY);
                        path.lineTo(nodeX, nodeY);
                        canvas.drawPath(path, linePaint);
                    }
                    connected = true;
                    i++;
                    lastX = nodeX;
                    lastY = nodeY;
                }
                // The local lastX and lastY hold the last cell's centre, while this.lastX and
                // this.lastY hold the finger position.
                if (connected && tracking) {
                    path.rewind();
                    path.moveTo(lastX, lastY);
                    path.lineTo(this.lastX, this.lastY);
                    canvas.drawPath(path, linePaint);
                }
            }
            bitmapPaint.setFilterBitmap(wasFiltering);
        } catch (Exception e) {
            // Drawing errors are ignored
        }
    }

    /**
     * Places the bitmap under key label in the cell box with top-left (cellLeft, cellTop), then
     * draws it or hands it to firstDrawListener.
     */
    private void drawCell(Canvas canvas, int cellLeft, int cellTop, boolean isSelected, String label, int row, int col) {
        try {
            Bitmap cellBitmap = bitmapCache.get(label);
            boolean shouldHighlight = false;
            if (isSelected) {
                if (displayMode != ShakeResult.Wrong) {
                    if (displayMode == ShakeResult.Correct || displayMode == ShakeResult.Animate) {
                        shouldHighlight = true;
                    } else {
                        // Caught below, so that cell is simply not drawn.
                        throw new IllegalStateException("unknown display mode " + displayMode);
                    }
                }
            }
            int originalWidth = bitmapWidth;
            int originalHeight = bitmapHeight;
            float viewWidth = cellWidth;
            float viewHeight = cellHeight;
            // Example: cell 100, bitmap 200, bitmapScale 0.8 give shift -50 and scale 0.4; the
            // bitmap centre lands at cellLeft+50 and the picture spans cellLeft+10 to cellLeft+90.
            int cellShiftX = (int) ((viewWidth - originalWidth) / 2.0f);
            int cellShiftY = (int) ((viewHeight - originalHeight) / 2.0f);
            float scaleX = (viewWidth / originalWidth) * bitmapScale;
            float scaleY = (viewHeight / originalHeight) * bitmapScale;
            bitmapMatrix.setTranslate(cellLeft + cellShiftX, cellTop + cellShiftY);
            bitmapMatrix.preTranslate(originalWidth / 2, originalHeight / 2);
            bitmapMatrix.preScale(scaleX, scaleY);
            bitmapMatrix.preTranslate(-originalWidth / 2, -originalHeight / 2);
            // Without digitListener the view draws the picture itself, and when dimInactive is on,
            // selected cells draw at alpha 150 and others at 255.
            if (digitListener == null) {
                if (dimInactive) {
                    if (shouldHighlight) {
                        bitmapPaint.setAlpha(150);
                    } else {
                        bitmapPaint.setAlpha(255);
                    }
                }
                canvas.drawBitmap(cellBitmap, bitmapMatrix, bitmapPaint);
            } else {
                // With a digitListener set, drawing is delegated, and each cell's index 0 to 8
                // goes to firstDrawListener with its placement.
                if (firstDrawListener != null) {
                    firstDrawListener.onTileDrawn(row * 3 + col, cellShiftX + cellLeft, cellShiftY + cellTop, originalWidth, originalHeight, scaleX, scaleY, cellBitmap);
                }
                // onProgress fires once for each newly selected highlighted cell, as pendingNotify
                // is cleared here.
                if (shouldHighlight && pendingNotify[row][col] && digitListener != null) {
                    pendingNotify[row][col] = false;
                    digitListener.onProgress(row * 3 + col);
                }
            }
        } catch (Exception e) {
            // Drawing errors are ignored
        }
    }

    /**
     * Only schedules a redraw; cell sizes come from scale at the next onMeasure.
     */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseBitmaps();
    }

    /**
     * Recycles every cached picture and empties the cache; drawCell finds no bitmaps afterwards
     * until configure loads them again.
     */
    public void releaseBitmaps() {
        try {
            int index = 0;
            while (index < 9) {
                Bitmap bitmap = bitmapCache.get(String.valueOf(index));
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                index++;
            }
            bitmapCache.clear();
        } catch (Exception e) {
            // Errors while recycling are ignored
        }
    }
}
