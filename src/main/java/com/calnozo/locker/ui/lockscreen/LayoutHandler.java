/*
 * Routes messages posted for a ShuffleWallpaperLayout back onto it through WeakHandler, which
 * hands dispatchMessage the layout, or null once it is gone.
 */
package com.calnozo.locker.ui.lockscreen;

import android.os.Message;

import com.calnozo.locker.ui.WeakHandler;

/**
 * Message 1002 is the save timeout and stops the shuffle. Message 1003 carries the saved
 * thumbnail path from WallpaperSaveTask. Other values, and messages after the layout is gone, are
 * ignored.
 */
class LayoutHandler extends WeakHandler {

    LayoutHandler(ShuffleWallpaperLayout layout) {
        super(layout);
    }

    @Override
    protected void dispatchMessage(Object obj, Message message) {
        if (obj == null) {
            return;
        }
        ShuffleWallpaperLayout layout = (ShuffleWallpaperLayout) obj;
        switch (message.what) {
        case 1002:
            // Stops the shuffle whether or not a save is still running.
            layout.stopShuffle();
            break;
        case 1003:
            // The message's obj must be a String, or the cast throws; the path goes to the layout
            // through access$6400.
            ShuffleWallpaperLayout.access$6400(layout, (String) message.obj);
            break;
        default:
            break;
        }
    }
}
