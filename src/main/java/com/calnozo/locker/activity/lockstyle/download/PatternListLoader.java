/*
 * Fetches pages of patterns from the server with Volley and hands the parsed list to a
 * PatternListCallback. loadPage and loadSuggestions differ only in page size and listener classes;
 * both tag their requests with TAG so destroy can cancel them, and both send responses into
 * parseResponse. Each item's downloaded flag comes from the same DownloadStore that
 * PatternDownloader writes. Each response ends in exactly one of onPatternsLoaded, onEmpty or
 * onError, unless the callback has been cleared.
 */
package com.calnozo.locker.activity.lockstyle.download;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.calnozo.locker.activity.lockstyle.model.LockStyle;
import com.calnozo.locker.prefs.DownloadStore;
import com.calnozo.locker.utils.RequestManager;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.request.GetRequest;
import com.calnozo.locker.config.Servers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatternListLoader {
    /**
     * Tag set on every request this loader adds; destroy cancels requests by it.
     */
    private static final String TAG = PatternListLoader.class.getName();

    private Context context;
    private DownloadStore preferences;
    private RequestQueue requestQueue;
    private PatternListCallback listener;

    // Lets the response listeners reach the private parser.
    static void handleResponse(PatternListLoader loader, String json) {
        loader.parseResponse(json);
    }

    public PatternListLoader(Context context) {
        this.context = context;
        this.preferences = new DownloadStore(context);
        // The queue is shared through RequestManager, and releaseQueue replaces it with whatever
        // RequestManager hands out after its release.
        this.requestQueue = RequestManager.getInstance().getRequestQueue();
    }

    public void setListener(PatternListCallback listener) {
        this.listener = listener;
    }

    public void loadPage(int page) {
        requestPage(page);
    }

    public void releaseQueue() {
        RequestManager.getInstance().release();
        requestQueue = RequestManager.getInstance().getRequestQueue();
    }

    /**
     * The listener is cleared first, so a response that arrives anyway finds no callback and is
     * dropped.
     */
    public void destroy() {
        setListener(null);
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }

    private void requestPage(int page) {
        // Method 0 is Volley's GET.
        GetRequest request = new GetRequest(0, buildPageUrl(page), new PatternSuccessListener(this), new PatternErrorListener(this));
        request.setTag((Object) TAG);
        requestQueue.add(request);
    }

    public void loadSuggestions() {
        StringRequest request = new StringRequest(0, buildSuggestionUrl(), new SuggestionSuccessListener(this), new SuggestionErrorListener(this));
        request.setTag((Object) TAG);
        requestQueue.add(request);
    }

    /**
     * Keeps only entries whose type is 2 or lower; missing fields fall back to the optX defaults
     * (0, empty string, false), so an entry without a type is kept. For example, entries of type
     * 1, 3 and 2 yield a list of two. A missing or empty items_data, or every entry filtered out,
     * gives onEmpty; malformed JSON or an entry that is not an object gives onError.
     */
    private void parseResponse(String json) {
        try {
            JSONObject response = new JSONObject(json);
            JSONArray patternData = response.optJSONArray("items_data");
            if (patternData != null && (patternData == null || patternData.length() > 0)) {
                List<LockStyle> patterns = new ArrayList<LockStyle>();
                for (int i = 0, size = patternData.length(); i < size; i++) {
                    JSONObject patternJson = patternData.getJSONObject(i);
                    int type = patternJson.optInt("type");
                    if (type <= 2) {
                        String title = patternJson.optString("title");
                        String link = patternJson.optString("url");
                        String preview = patternJson.optString("preview");
                        boolean free = patternJson.optBoolean("free");
                        String sku = patternJson.optString("sku");
                        boolean showAd = patternJson.optBoolean("is_show_ad");
                        boolean downloaded = false;
                        if (!TextUtils.isEmpty(link)) {
                            downloaded = preferences.isDownloaded(link, false);
                        }
                        LockStyle pattern = new LockStyle(title, link, free, preview, sku, type, showAd, downloaded);
                        patterns.add(pattern);
                    }
                }
                if (patterns != null && patterns.size() > 0) {
                    deliverPatterns(patterns);
                } else {
                    handleEmpty();
                }
            } else {
                handleEmpty();
            }
        } catch (Exception ignored) {
            handleError();
        }
    }

    /**
     * For page 2 the query is ?page=2&size=10 followed by the device id, the lower-cased locale
     * country as campaign and the package's version code; the base host goes through Servers.of.
     */
    private String buildPageUrl(int page) {
        StringBuffer url = new StringBuffer();
        url.append(Servers.of("http://www.styles-service.example") + "/v1/diylocker/mainscreen/pattern");
        url.append("?page=").append(page);
        url.append("&size=").append(10);
        url.append("&device_id=").append(TimeUtils.getDeviceId(context));
        url.append("&campaign=").append(context.getResources().getConfiguration().locale.getCountry().toLowerCase());
        url.append("&version_code=").append(TimeUtils.getVersionCode(context, "com.calnozo.locker"));
        return url.toString();
    }

    /**
     * Same query as buildPageUrl, but always page 0 with size 3.
     */
    private String buildSuggestionUrl() {
        StringBuffer url = new StringBuffer();
        url.append(Servers.of("http://www.styles-service.example") + "/v1/diylocker/mainscreen/pattern");
        url.append("?page=").append(0);
        url.append("&size=").append(3);
        url.append("&device_id=").append(TimeUtils.getDeviceId(context));
        url.append("&campaign=").append(context.getResources().getConfiguration().locale.getCountry().toLowerCase());
        url.append("&version_code=").append(TimeUtils.getVersionCode(context, "com.calnozo.locker"));
        return url.toString();
    }

    private void deliverPatterns(List<LockStyle> patterns) {
        if (listener != null) {
            listener.onPatternsLoaded(patterns);
        }
    }

    /**
     * Package-private so both error listeners can call it; parse failures go through it too.
     */
    final void handleError() {
        if (listener != null) {
            listener.onError();
        }
    }

    private void handleEmpty() {
        if (listener != null) {
            listener.onEmpty();
        }
    }
}
