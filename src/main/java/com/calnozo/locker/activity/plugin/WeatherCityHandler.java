/*
 * Routes message 1001, which carries a query string, to the target activity's searchCity. Other
 * message codes, a null target and a null payload are ignored.
 */
package com.calnozo.locker.activity.plugin;

import android.os.Message;

import com.calnozo.locker.ui.WeakHandler;

public class WeatherCityHandler extends WeakHandler {
    public WeatherCityHandler(Object target) {
        super(target);
    }

    @Override
    protected void dispatchMessage(Object target, Message message) {
        if (target != null) {
            switch (message.what) {
                case 1001:
                    if (message.obj != null) {
                        ((WeatherCityActivity) target).searchCity((String) message.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
