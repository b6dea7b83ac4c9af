/*
 * While AudioReturnScheduler.running is true, sleeps 150 ms and then broadcasts the audio return
 * action through the owner's context.
 */
package com.calnozo.locker.utils.returntimer;

import android.content.Intent;

class AudioReturnRunnable implements Runnable
{
    final AudioReturnScheduler owner;

    AudioReturnRunnable(AudioReturnScheduler owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // The flag is read on each pass, so stopReturnTimer ends the loop after at most one more
        // sleep and broadcast.
        while (AudioReturnScheduler.running)
        {
            try
            {
                Thread.sleep(150);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            Intent intent = new Intent("com.calnozo.locker.action.ACTION_AUDIO_RETURN_LOCKER");
            owner.context.sendBroadcast(intent);
        }
    }
}
