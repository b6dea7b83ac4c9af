/*
 * Lazily creates one RequestManager and, inside it, one started Volley RequestQueue with a disk
 * cache in the app's cache folder and an HttpURLConnection network stack. getInstance,
 * getRequestQueue and release are synchronized, so creating and releasing the queue cannot
 * interleave.
 */
package com.calnozo.locker.utils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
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
        // LockerApplication.getInstance() must already be set when the first queue is made,
        // because its cache folder is read here.
        if (requestQueue == null) {
            // Built as Volley.newRequestQueue builds it on API 9 and up, without loading Volley's
            // Apache HTTP branch, which API 28 and up no longer carry.
            File cacheDir = new File(LockerApplication.getInstance().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            // start launches the queue's dispatcher threads, so the queue runs requests as soon as
            // it is returned.
            requestQueue.start();
        }
        return requestQueue;
    }

    // Stops the queue's threads; requests still waiting in it are not run.
    public synchronized void release() {
        if (requestQueue != null) {
            requestQueue.stop();
            // Clearing the field is what lets the next getRequestQueue build and start a fresh
            // queue.
            requestQueue = null;
        }
    }
}
