/*
 * Animates 20 drops falling through the view, with a tinted overlay on top that has a clear
 * circular hole. start posts InvalidateTask, which redraws every 100 ms. Each onDraw while running
 * moves every drop down by its speed, wraps drops that passed the bottom back to the top, draws
 * them, then draws the overlay. stop clears the flag and the pending tick, and nothing is drawn
 * while stopped.
 */
package com.calnozo.locker.screen.boost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;
import com.calnozo.locker.R;

public class CircleRainyView extends View {
    private final int particleCount = 20;
    private final int speedBase = 50;
    private final int speedRange = 50;
    private final Runnable frameTicker = new InvalidateTask(this);
    private Bitmap dropBitmap;
    private Paint paint;
    private Random random = new Random();
    private Particle[] particles = new Particle[20];
    private Bitmap overlayBitmap;
    private boolean running;

    public CircleRainyView(Context context) {
        this(context, null);
    }

    public CircleRainyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRainyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    private void loadResources() {
        this.dropBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.boost_rain_drop);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Overlay and drops are rebuilt on every size change; bitmap creation and nextInt both
        // need a width and height above zero.
        this.overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        this.overlayBitmap.eraseColor(getResources().getColor(R.color.boost_overlay));
        this.overlayBitmap = applyMask(this.overlayBitmap, getWidth(), PorterDuff.Mode.SRC_OUT);
        spawnParticles(w, h);
    }

    private void spawnParticles(int width, int height) {
        for (int i = 0; i < 20; i++) {
            // Each drop starts at a random point inside the view with a speed of 50 to 99 pixels
            // per frame.
            this.particles[i] = new Particle(this, (float) this.random.nextInt(width), (float) this.random.nextInt(height), (float) (this.random.nextInt(50) + 50));
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public void start() {
        // Removing a pending tick first keeps repeated start calls from running two redraw chains.
        removeCallbacks(this.frameTicker);
        this.running = true;
        invalidate();
        postDelayed(this.frameTicker, 100);
    }

    public void stop() {
        this.running = false;
        removeCallbacks(this.frameTicker);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.overlayBitmap != null && !this.overlayBitmap.isRecycled()) {
            this.overlayBitmap.recycle();
            this.overlayBitmap = null;
        }
        if (this.dropBitmap != null && !this.dropBitmap.isRecycled()) {
            this.dropBitmap.recycle();
            this.overlayBitmap = null;
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.running) {
            for (int i = 0; i < 20; i++) {
                // Example with height 300: a drop at y 280 with speed 60 moves to 340, and on the
                // next frame it is sent back to y 0 at a random x.
                if (this.particles[i].position.y >= ((float) getHeight())) {
                    this.particles[i].setPosition(this.random.nextInt(getWidth()), 0.0f);
                } else {
                    this.particles[i].setPosition(this.particles[i].position.x, this.particles[i].position.y + this.particles[i].speed);
                }
                canvas.drawBitmap(this.dropBitmap, this.particles[i].position.x, this.particles[i].position.y, this.paint);
            }
            // Drawn after the drops so they show only through the transparent circle.
            canvas.drawBitmap(this.overlayBitmap, 0.0f, 0.0f, null);
        }
    }

    /**
     * The radius argument is used as the side of a square mask holding a centred circle of half
     * that size. Drawing the source in SRC_OUT mode keeps source pixels only where the circle is
     * not, so the result is the colour outside the circle and transparency inside it; the mask
     * bitmap, not the source, is returned.
     */
    private Bitmap applyMask(Bitmap source, int radius, PorterDuff.Mode mode) {
        Bitmap result;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap mask = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.drawCircle((float) (radius / 2), (float) (radius / 2), (float) (radius / 2), paint);
        paint.setXfermode(new PorterDuffXfermode(mode));
        canvas.drawBitmap(source, 0.0f, 0.0f, paint);
        result = mask;
        return result;
    }
}
