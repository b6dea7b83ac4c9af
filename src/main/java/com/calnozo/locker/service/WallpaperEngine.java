/*
 * Live wallpaper engine that draws the service's background bitmap over a fixed fill colour,
 * shifted sideways by the launcher's x offset. drawFrame locks the surface, draws and posts it,
 * then reschedules itself every 20 ms through the service handler while service.active is set. The
 * visibility, offset and surface callbacks turn active on or off and start or stop that loop.
 * Screen size reaches the service through onSurfaceChanged.
 */
package com.calnozo.locker.service;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

class WallpaperEngine extends WallpaperService.Engine {
    final LiveWallpaperService service;

    private SurfaceHolder holder;
    private Canvas canvas;
    private float offsetX;
    private final Paint bgPaint = new Paint();
    private float drawX;

    private final Paint bitmapPaint = new Paint();

    private final Runnable drawTask = new WallpaperDrawTask(this);

    WallpaperEngine(LiveWallpaperService service1) {
        // Engine is an inner class of WallpaperService, so it must be constructed against the
        // enclosing service instance.
        service1.super();
        service = service1;
        bgPaint.setAntiAlias(true);
        bgPaint.setFilterBitmap(true);
        bgPaint.setDither(false);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        // The background must be loaded before the first drawFrame because drawWallpaper reads
        // service.background.
        service.loadBackground();
        drawFrame();
    }

    void drawWallpaper(Canvas canvas1) {
        Log.d("LiveWallpaperService", "WallpaperEngine...drawAll...");
        // Shifts the image across its extra width. Example: a width of 1440 on a 1080 screen with
        // offset 0.5 gives -180; offset 0 shows the left edge and offset 1 gives -360.
        drawX = (-offsetX) * (service.background.getWidth() - service.screenWidth);
        canvas1.drawColor(Color.parseColor("#F772A7"));
        canvas1.drawBitmap(service.background, drawX, 0.0f, null);
    }

    void drawFrame() {
        Log.d("LiveWallpaperService", "WallpaperEngine...drawFrame...");
        holder = getSurfaceHolder();
        canvas = null;
        try {
            canvas = holder.lockCanvas();
            // lockCanvas can return null, for example when no surface is ready; the frame is then
            // skipped but rescheduling still happens.
            if (canvas != null) {
                drawWallpaper(canvas);
                drawOverlay(canvas);
            }
        } finally {
            try {
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }
        }
        // Removing any pending task first keeps at most one draw queued when callbacks call
        // drawFrame between scheduled frames.
        service.handler.removeCallbacks(drawTask);
        if (service.active)
            service.handler.postDelayed(drawTask, 20L);
    }

    void drawOverlay(Canvas params) {
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        setTouchEventsEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service.handler.removeCallbacks(drawTask);
        Log.d("LiveWallpaperService", "WallpaperEngine...onDestroy...");
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        Log.d("LiveWallpaperService", "WallpaperEngine...onOffsetsChanged...");
        offsetX = xOffset;
        // Only the first offset change while inactive starts the loop; later changes just update
        // offsetX for the next scheduled frame.
        if (!service.active) {
            service.active = true;
            drawFrame();
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder1, int format, int width, int height) {
        // These values feed drawX in drawWallpaper.
        service.screenWidth = width;
        service.screenHeight = height;
        Log.d("LiveWallpaperService", "WallpaperEngine...onSurfaceChanged...");
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder1) {
        super.onSurfaceCreated(holder1);
        Log.d("LiveWallpaperService", "WallpaperEngine...onSurfaceCreated...");
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder1) {
        super.onSurfaceDestroyed(holder1);
        Log.d("LiveWallpaperService", "WallpaperEngine...onSurfaceDestroyed...");
        // Clears active and removes the pending draw, so the loop cannot lock a surface that no
        // longer exists.
        service.active = false;
        service.handler.removeCallbacks(drawTask);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Becoming visible restarts the loop immediately; becoming hidden removes the queued
        // frame.
        service.active = visible;
        if (visible) {
            drawFrame();
        } else {
            service.handler.removeCallbacks(drawTask);
        }
        Log.d("LiveWallpaperService", "WallpaperEngine...onVisibilityChanged...");
    }
}
