package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one ShapeType filling the view; nextShape steps triangle, rectangle, circle and round
 * again, each in its own colour.
 */
public class ShapeView extends View {

    private static final int[] SHAPE_COLORS = new int[]{0xFFE84E40, 0xFF4CAF50, 0xFF2196F3};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ShapeType shape = ShapeType.SHAPE_TRIANGLE;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeType getShape() {
        return shape;
    }

    public void nextShape() {
        ShapeType[] shapes = ShapeType.values();
        shape = shapes[(shape.ordinal() + 1) % shapes.length];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(SHAPE_COLORS[shape.ordinal()]);
        switch (shape) {
            case SHAPE_TRIANGLE:
                path.reset();
                path.moveTo(width / 2f, 0);
                path.lineTo(width, height);
                path.lineTo(0, height);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case SHAPE_RECT:
                canvas.drawRect(0, 0, width, height, paint);
                break;
            case SHAPE_CIRCLE:
                canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
                break;
        }
    }
}
