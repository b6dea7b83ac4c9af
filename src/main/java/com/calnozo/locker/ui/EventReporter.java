/*
 * Accepts an action type and some content to report, but its body is empty, so calls have no
 * effect.
 */
package com.calnozo.locker.ui;

public class EventReporter {
    public void report(int actionType, String content) {
    }
}
