/*
 * Runnable that draws one frame of its WallpaperEngine; drawFrame posts it again while active.
 */
package com.calnozo.locker.service;

final class WallpaperDrawTask implements Runnable {
    final WallpaperEngine engine;

    WallpaperDrawTask(WallpaperEngine param) {
        engine = param;
    }

    @Override
    public void run() {
        engine.drawFrame();
    }
}
