package com.calnozo.locker.utils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calnozo.locker.LockerApplication;

/**
 * Holds the app's one Volley queue. It is made on first use and dropped by release; the next
 * getRequestQueue then makes a new one.
 */
public class RequestManager {

    private static RequestManager instance;

    private RequestQueue requestQueue;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestManager() {
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(LockerApplication.getInstance());
        }
        return requestQueue;
    }

    // Stops the queue's threads; requests still waiting in it are not run.
    public synchronized void release() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
}
