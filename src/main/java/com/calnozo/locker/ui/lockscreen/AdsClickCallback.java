package com.calnozo.locker.ui.lockscreen;

import com.calnozo.locker.lockscreen.suggest.OnCompleteListener;

class AdsClickCallback implements OnCompleteListener {

    AdsClickCallback(WeatherAndNewsCellLayout weatherandnewscelllayout) {
        super();
        layout = weatherandnewscelllayout;
    }

    /**
     * Passes the key EXTRA_ADS_URL to WeatherAndNewsCellLayout.access$4300 once the callback
     * completes.
     */
    @Override
    public void onComplete() {
        WeatherAndNewsCellLayout.access$4300(layout, "EXTRA_ADS_URL");
    }

     final WeatherAndNewsCellLayout layout;
}
