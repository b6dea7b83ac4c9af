/*
 * Outcome of an unlock attempt; declaration order gives Correct 0, Animate 1 and Wrong 2.
 */
package com.calnozo.locker.ui;

public enum UnlockResult {
    Correct, Animate, Wrong;
}
