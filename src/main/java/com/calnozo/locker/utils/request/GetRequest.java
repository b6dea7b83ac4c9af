/*
 * Volley StringRequest that only forwards its arguments; the body arrives as a String in listener,
 * failures in errorListener.
 */
package com.calnozo.locker.utils.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A plain text request; callers pass method 0 (GET).
 */
public class GetRequest extends StringRequest {

    public GetRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
