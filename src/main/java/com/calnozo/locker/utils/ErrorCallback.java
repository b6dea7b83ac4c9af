package com.calnozo.locker.utils;

import com.a.a.ae;
import com.a.a.y;

final class ErrorCallback implements y {

    ErrorCallback() {

    }

    /**
     * Does nothing with the error it receives.
     */
    @Override
    public void a(ae error) {
    }

}
