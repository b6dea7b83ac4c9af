/*
 * Completion listener that, once the suggest flow reports completion, has the given
 * WeatherAndNewsCellLayout launch its plugin with the ads URL key. It keeps only that layout
 * reference.
 */
package com.calnozo.locker.ui.lockscreen;

import com.calnozo.locker.lockscreen.suggest.OnCompleteListener;

class AdsClickCallback implements OnCompleteListener {

    AdsClickCallback(WeatherAndNewsCellLayout weatherandnewscelllayout) {
        super();
        layout = weatherandnewscelllayout;
    }

    /**
     * Passes the key EXTRA_ADS_URL to WeatherAndNewsCellLayout.launchPlugin once the callback
     * completes.
     */
    @Override
    public void onComplete() {
        layout.launchPlugin("EXTRA_ADS_URL");
    }

     final WeatherAndNewsCellLayout layout;
}
