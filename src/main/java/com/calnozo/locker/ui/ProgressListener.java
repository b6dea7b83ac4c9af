/*
 * Single callback that receives an integer progress value.
 */
package com.calnozo.locker.ui;

public interface ProgressListener {
	public void onProgress(int progress);
}
