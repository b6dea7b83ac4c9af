package com.calnozo.locker.activity.lockstyle.download;

import com.a.a.ae;
import com.a.a.y;

class PatternErrorListener implements y {

    final PatternListLoader loader;

    PatternErrorListener(PatternListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void a(ae error) {
        loader.handleError();
    }
}
