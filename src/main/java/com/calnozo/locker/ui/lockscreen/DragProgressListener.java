/*
 * Receives drag progress; DragViewCallback sends slideProgress, never below 0.
 */
package com.calnozo.locker.ui.lockscreen;

public interface DragProgressListener {
    void onDragProgress(float p);
}
