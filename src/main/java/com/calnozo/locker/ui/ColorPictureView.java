package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Paints a picture's shape in one color: only the picture's alpha is kept. Without a picture it
 * shows a dot of the color.
 */
public class ColorPictureView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap picture;

    public ColorPictureView(Context context) {
        this(context, null);
    }

    public ColorPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

    public void setPictureResource(int resId) {
        picture = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture != null) {
            canvas.drawBitmap(picture, new Rect(0, 0, picture.getWidth(), picture.getHeight()),
                    new Rect(0, 0, getWidth(), getHeight()), paint);
        } else {
            canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, Math.min(getWidth(), getHeight()) / 2.0F, paint);
        }
    }
}
