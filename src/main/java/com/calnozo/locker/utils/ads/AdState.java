/*
 * Single shared ad state value: getInstance builds the one AdState lazily, and its state starts at
 * STATE_ENABLED until setState changes it.
 */
package com.calnozo.locker.utils.ads;

public class AdState
{

    private static AdState instance;
    public static int STATE_ENABLED = 1;
    public static int STATE_DISABLED = 2;
    public int state = STATE_ENABLED;

    public static AdState getInstance()
    {
        if (instance == null)
        {
            instance = new AdState();
        }
        return instance;
    }

    /**
     * Takes any int; nothing limits it to the two constants above.
     */
    public void setState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return state;
    }
}
