/*
 * Stages of the pattern setup flow, which draws a pattern and then confirms it.
 */
package com.calnozo.locker.activity.password;

public enum SetupStage {
	NONE, NeedToInput , NeedToConfirm, Retry , Over
}
