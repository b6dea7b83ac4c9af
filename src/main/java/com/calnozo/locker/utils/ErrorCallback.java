/*
 * A Volley error listener whose onErrorResponse ignores every error it receives.
 */
package com.calnozo.locker.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorCallback implements Response.ErrorListener {

    ErrorCallback() {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
