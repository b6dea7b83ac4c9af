package com.calnozo.locker.activity.password.pattern.download;

import com.a.a.ae;
import com.a.a.y;

class PatternErrorListener implements y {

    final PatternLoader loader;

    PatternErrorListener(PatternLoader loader) {
        this.loader = loader;
    }

    @Override
    public void a(ae error) {
        loader.notifyFailure();
    }
}
