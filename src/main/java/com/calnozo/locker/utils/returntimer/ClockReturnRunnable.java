/*
 * While ClockReturnScheduler.running is true, sleeps 150 ms and broadcasts the clock return action
 * with the context it was built with.
 */
package com.calnozo.locker.utils.returntimer;

import android.content.Context;
import android.content.Intent;

final class ClockReturnRunnable implements Runnable
{
    final Context context;

    ClockReturnRunnable(Context context)
    {
        this.context = context;
    }

    @Override
    public void run()
    {
        while (ClockReturnScheduler.running)
        {
            try
            {
                // An interrupt only prints the stack trace; the broadcast still goes out before
                // running is checked again.
                Thread.sleep(150);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            Intent intent = new Intent("com.calnozo.locker.action.ACTION_CLOCK_RETURN_LOCKER");
            context.sendBroadcast(intent);
        }
    }
}
