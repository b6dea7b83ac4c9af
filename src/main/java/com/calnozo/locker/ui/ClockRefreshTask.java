/*
 * Posted by ScreenStateReceiver to a clock's handler; it redraws that clock with the static
 * calendarColor and the text size of the receiver's own clock.
 */
package com.calnozo.locker.ui;

class ClockRefreshTask implements Runnable {
    final ScreenStateReceiver receiver;
    final DigitalClock clock;
    ClockRefreshTask(ScreenStateReceiver receiver, DigitalClock clock) {
        this.receiver = receiver;
        this.clock = clock;
    }
    public void run() {
        this.clock.updateDisplay(DigitalClock.calendarColor, this.receiver.clock.textSize);
    }
}
