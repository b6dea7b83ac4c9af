/*
 * Receives the progress stage's animated fraction, from 0 to 1.
 */
package com.calnozo.locker.screen.boost;

public interface OnProgressListener {
    void onProgress(float f);
}
