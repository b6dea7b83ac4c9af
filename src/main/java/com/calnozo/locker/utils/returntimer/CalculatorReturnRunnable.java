/*
 * Broadcasts the calculator return action while CalculatorReturnScheduler.running is true; the
 * first pass waits the given delay plus 150 ms, and every later pass waits 150 ms.
 */
package com.calnozo.locker.utils.returntimer;

import android.content.Context;
import android.content.Intent;

class CalculatorReturnRunnable implements Runnable
{
    final CalculatorReturnScheduler owner;
    final int initialDelay;
    final Context context;

    CalculatorReturnRunnable(CalculatorReturnScheduler owner, int delayMillis, Context context)
    {
        this.owner = owner;
        this.initialDelay = delayMillis;
        this.context = context;
    }

    @Override
    public void run()
    {
        int delay = this.initialDelay;
        while (CalculatorReturnScheduler.running)
        {
            try
            {
                // Example: delayMillis 500 gives a first sleep of 650 ms; delay is then reset to
                // 0, so each later sleep is 0 + 150 = 150 ms.
                delay += 150;
                Thread.sleep(delay);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            Intent intent = new Intent("com.calnozo.locker.action.ACTION_CALCULATOR_RETURN_LOCKER");
            context.sendBroadcast(intent);
            delay = 0;
        }
    }
}
