package com.calnozo.locker.activity.lockstyle.download;

import com.a.a.z;

class PatternSuccessListener implements z<String> {

    final PatternListLoader loader;

    PatternSuccessListener(PatternListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void a(String response) {
        PatternListLoader.handleResponse(loader, response);
    }
}
