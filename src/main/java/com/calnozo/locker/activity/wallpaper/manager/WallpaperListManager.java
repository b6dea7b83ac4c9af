/*
 * Fetches pages of the online wallpaper list with Volley through the shared request queue and
 * turns each JSON response into WallPaper objects. load builds a GET URL with paging, an optional
 * category and device details, then queues it. The success and error listeners call back
 * parseResponse or handleError. Results reach the listener only while one is set: release clears
 * it and cancels tagged requests, and clear empties the queue's cache so pages are fetched again.
 * No page state is kept, so callers pass the page number.
 */
package com.calnozo.locker.activity.wallpaper.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.calnozo.locker.utils.RequestManager;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.request.GetRequest;
import com.calnozo.locker.config.Servers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the online wallpaper list, optionally for one category, and reports each page to its
 * listener. Pages are numbered from 1.
 */
public class WallpaperListManager {
    private static final String TAG = WallpaperListManager.class.getName();
    private static final String LIST_URL = "/v1/diylocker/wallpaper";
    /**
     * Entries per page, sent as the size parameter.
     */
    private static final int PAGE_SIZE = 18;

    private Context context;
    private String category;
    private RequestQueue requestQueue;
    private WallpaperFetchListener listener;

    /**
     * Without a category the newest wallpapers of all categories are listed.
     */
    public WallpaperListManager(Context context) {
        this(context, null);
    }

    public WallpaperListManager(Context context, String category) {
        this.context = context;
        this.category = category;
        this.requestQueue = RequestManager.getInstance().getRequestQueue();
    }

    public void setListener(WallpaperFetchListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(1);
    }

    public void load(int page) {
        GetRequest request = new GetRequest(0, buildPageUrl(page), new WallpaperSuccessListener(this), new WallpaperErrorListener(this));
        // Every manager uses the same class-name tag, so release cancels all outstanding list
        // requests, not only this manager's.
        request.setTag((Object) TAG);
        requestQueue.add(request);
    }

    /**
     * Drops the cached responses, so the next load asks the server again.
     */
    public void clear() {
        if (requestQueue != null && requestQueue.getCache() != null) {
            // The queue comes from the RequestManager instance, so its whole cache is emptied, not
            // only this list's responses.
            requestQueue.getCache().clear();
        }
    }

    public void release() {
        // Clearing the listener first means a response already being delivered is parsed but
        // reported to no one.
        setListener(null);
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }

    private String buildPageUrl(int page) {
        Uri.Builder url = Uri.parse(Servers.of("http://www.wallpaper-service.example") + LIST_URL).buildUpon();
        // An empty or null category leaves the parameter out, which asks for all categories.
        if (!TextUtils.isEmpty(category)) {
            url.appendQueryParameter("category", category);
        }
        url.appendQueryParameter("page", String.valueOf(page));
        url.appendQueryParameter("size", String.valueOf(PAGE_SIZE));
        url.appendQueryParameter("device_id", TimeUtils.getDeviceId(context));
        // The campaign is the lower-cased country of the current locale, for example us; a locale
        // without a country gives an empty value.
        url.appendQueryParameter("campaign", context.getResources().getConfiguration().locale.getCountry().toLowerCase());
        url.appendQueryParameter("version_code", String.valueOf(TimeUtils.getVersionCode(context, "com.calnozo.locker")));
        return url.build().toString();
    }

    /**
     * Reads "items_data"; entries without a url are skipped. No entries at all counts as empty.
     */
    final void parseResponse(String json) {
        List<WallPaper> wallpapers = new ArrayList<WallPaper>();
        try {
            // A missing or non-array items_data gives null and so an empty page; a body that is
            // not a JSON object throws and is reported as an error.
            JSONArray items = new JSONObject(json).optJSONArray("items_data");
            for (int i = 0, size = items == null ? 0 : items.length(); i < size; i++) {
                JSONObject item = items.getJSONObject(i);
                WallPaper wallPaper = new WallPaper();
                wallPaper.id = item.optString("id");
                wallPaper.url = item.optString("url");
                // Items without a category take the manager's own, which is null for the
                // all-categories list.
                wallPaper.category = item.optString("category", category);
                wallPaper.recordUrl = item.optString("record_url");
                if (!TextUtils.isEmpty(wallPaper.url)) {
                    wallpapers.add(wallPaper);
                }
            }
        } catch (Exception ignored) {
            // An exception midway discards the entries already read; the listener gets only
            // onError.
            handleError();
            return;
        }
        if (listener == null) {
            return;
        }
        // A page whose items all lacked a url counts as empty.
        if (wallpapers.size() > 0) {
            listener.onWallpapersLoaded(wallpapers);
        } else {
            listener.onEmpty();
        }
    }

    final void handleError() {
        if (listener != null) {
            listener.onError();
        }
    }
}
