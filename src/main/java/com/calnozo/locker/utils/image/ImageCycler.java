/*
 * A single Runnable is reposted on a main-looper Handler, advancing index on each tick. setImages
 * must be called before start. start always cancels any earlier chain first, and stop removes the
 * pending post; the view and list are held until replaced.
 */
package com.calnozo.locker.utils.image;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows a list of drawables on one ImageView in turn, one every interval milliseconds.
 */
public class ImageCycler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageView imageView;

    private List<Integer> imageIds;

    private int index;

    private boolean loop;

    private int interval;

    private final Runnable nextImage = new Runnable() {
        @Override
        public void run() {
            // Without loop, the cycle stops on the last image.
            if (index + 1 >= imageIds.size() && !loop) {
                return;
            }
            // Wraps around: with three images index 2 goes to 0.
            index = (index + 1) % imageIds.size();
            imageView.setImageResource(imageIds.get(index));
            handler.postDelayed(this, interval);
        }
    };

    /**
     * Does not restart the cycle; a running one picks up the new view and list on its next tick.
     */
    public void setImages(ImageView view, List<Integer> ids) {
        imageView = view;
        imageIds = ids;
    }

    /**
     * Shows the first image now and the next ones every interval milliseconds. Does nothing
     * without a view or images.
     */
    public void start(boolean loop, int interval) {
        // Cancelling first means a repeated start never leaves two chains posting.
        stop();
        if (imageView == null || imageIds == null || imageIds.isEmpty()) {
            return;
        }
        this.loop = loop;
        this.interval = interval;
        index = 0;
        imageView.setImageResource(imageIds.get(0));
        handler.postDelayed(nextImage, interval);
    }

    public void stop() {
        handler.removeCallbacks(nextImage);
    }
}
