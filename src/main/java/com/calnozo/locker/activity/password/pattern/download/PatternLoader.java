/*
 * Requests pages of store patterns over the shared Volley queue and passes the outcome to one
 * PatternLoadListener. PatternResponseListener and PatternErrorListener call back into
 * deliverPatterns, notifyEmpty and notifyFailure. Those three drop the result once the listener
 * has been cleared.
 */
package com.calnozo.locker.activity.password.pattern.download;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.calnozo.locker.utils.RequestManager;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.request.GetRequest;
import com.calnozo.locker.config.Servers;

import java.util.List;

public class PatternLoader {

    private static final String TAG = PatternLoader.class.getName();

    private Context context;
    private PatternLoadListener listener;
    private RequestQueue requestQueue;

    public PatternLoader(Context context) {
        this.context = context;

        requestQueue = RequestManager.getInstance().getRequestQueue();
    }

    public void setListener(PatternLoadListener listener) {
        this.listener = listener;
    }

    public void loadPage(int page) {
        // Method 0 is Volley's GET. Every request carries TAG, the class name, so cancelAll and
        // release can cancel requests made by this class without touching others.
        GetRequest request = new GetRequest(0, buildPageUrl(page),
                new PatternResponseListener(this), new PatternErrorListener(this));
        request.setTag((Object) TAG);
        requestQueue.add(request);
    }

    /**
     * Besides cancelling, this also releases the shared RequestManager; release, by contrast, only
     * cancels requests and clears the listener.
     */
    public void cancelAll() {
        if (null != requestQueue) {
            requestQueue.cancelAll(TAG);
        }

        RequestManager.getInstance().release();
    }

    public void release() {
        setListener(null);
        if (null != requestQueue) {
            requestQueue.cancelAll(TAG);
        }
    }

    /**
     * Asks for 10 items per page and adds the device id, the lowercased locale country (US becomes
     * us) and the app's version code as query parameters.
     */
    protected String buildPageUrl(int page) {
        StringBuffer url = new StringBuffer().append(
                Servers.of("http://www.pattern-store.example") + "/v1/diylocker/pattern").append("?page=")
                .append(page).append("&size=")
                .append(10).append("&device_id=")
                .append(TimeUtils.getDeviceId(context)).append("&campaign=")
                .append(context.getResources().getConfiguration().locale.getCountry().toLowerCase())
                .append("&version_code=")
                .append(TimeUtils.getVersionCode(context, "com.calnozo.locker"));
        return url.toString();
    }

    void deliverPatterns(List<PatternItem> items) {
        if (null != listener) {
            listener.onPatternsLoaded(items);
        }
    }

    final void notifyFailure() {
        if (null != listener) {
            listener.onLoadFailed();
        }
    }

    final void notifyEmpty() {
        if (null != listener) {
            listener.onEmpty();
        }
    }
}
