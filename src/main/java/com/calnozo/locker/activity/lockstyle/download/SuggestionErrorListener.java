package com.calnozo.locker.activity.lockstyle.download;

import com.a.a.ae;
import com.a.a.y;

class SuggestionErrorListener implements y {

    final PatternListLoader loader;

    SuggestionErrorListener(PatternListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void a(ae error) {
        loader.handleError();
    }
}
