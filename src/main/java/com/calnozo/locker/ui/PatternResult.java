/*
 * Outcome of a pattern check; declaration order gives Correct 0, Animate 1 and Wrong 2.
 */
package com.calnozo.locker.ui;

public enum PatternResult {
	Correct, Animate, Wrong;
}
