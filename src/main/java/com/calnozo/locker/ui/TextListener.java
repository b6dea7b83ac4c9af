/*
 * Callback pair for entered text and for clearing, each passing a string.
 */
package com.calnozo.locker.ui;

public interface TextListener {
    public void onTextEntered(String password);
	public void onTextCleared(String label);
}
