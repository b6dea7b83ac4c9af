/*
 * Thread body for CameraReturnScheduler: while its static running flag holds, it sleeps and then
 * broadcasts the camera return action with the given context.
 */
package com.calnozo.locker.utils.returntimer;

import android.content.Context;
import android.content.Intent;

class CameraReturnRunnable implements Runnable
{
    final CameraReturnScheduler owner;
    final int initialDelay;
    final Context context;

    CameraReturnRunnable(CameraReturnScheduler owner, int delayMillis, Context context)
    {
        this.owner = owner;
        this.initialDelay = delayMillis;
        this.context = context;
    }

    @Override
    public void run()
    {
        int delay = this.initialDelay;
        while (CameraReturnScheduler.running)
        {
            try
            {
                // The first wait is the initial delay plus 150 ms, so 300 gives 450 ms; after the
                // reset to 0, every wait is 150 ms.
                delay += 150;
                Thread.sleep(delay);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            Intent intent = new Intent("com.calnozo.locker.action.ACTION_CAMERA_RETURN_LOCKER");
            context.sendBroadcast(intent);
            delay = 0;
        }
    }
}
