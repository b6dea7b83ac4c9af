/*
 * Singleton that fetches two kinds of lockscreen content, sidebar cards and hotwords, with Volley
 * requests and hands back the results. fetchSidebar and fetchHotwords build a URL, attach the
 * matching response and error listeners, tag the request with TAG and add it to the shared
 * RequestManager queue. The listeners call deliverSidebar or deliverHotwords, which store the data
 * in LockerApplication's static fields only on code 200 and then pass the code to whichever
 * callbacks are set. timestamp carries paging state between sidebar requests, and release drops
 * the callbacks and cancels the queued requests carrying TAG.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.RequestManager;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.request.GetRequest;
import com.calnozo.locker.config.Servers;

public class FeedManager {

    /**
     * Shared by every request from this class, so release can cancel them all together with
     * cancelAll(TAG).
     */
    private static final String TAG = FeedManager.class.getCanonicalName();
    /**
     * Package-private so SidebarResponseListener can set it to the first card's summary after a
     * successful load; while it is null or empty, buildSidebarUrl leaves out op and time.
     */
    String timestamp;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile FeedManager instance;
    private HotwordsCallback hotwordsCallback;
    private ContentCallback contentCallback;

    public void setContentCallback(ContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    public void setHotwordsCallback(HotwordsCallback hotwordsCallback) {
        this.hotwordsCallback = hotwordsCallback;
    }

    // 200 = data loaded, 402 = no more items, 403 = empty or unparsable response, 404 = request failed
    void deliverSidebar(int code, SparseArray<CardData> items) {
        // Data is stored only for 200, so a failed or empty load keeps the previously stored
        // cards.
        if (code == 200) {
            LockerApplication.sidebarCards = items;
        }
        if (contentCallback != null) {
            contentCallback.onSidebarResult(code);
        }
    }

    /**
     * Unlike deliverSidebar, this notifies both callbacks, contentCallback first, and stores the
     * data only for 200.
     */
    void deliverHotwords(int code, SuggestData suggestData) {
        if (code == 200) {
            LockerApplication.suggestData = suggestData;
        }
        if (contentCallback != null) {
            contentCallback.onHotwordsResult(code);
        }
        if (hotwordsCallback != null) {
            hotwordsCallback.onResult(code);
        }

    }

    public static FeedManager getInstance() {
        if (instance == null) {
            synchronized (FeedManager.class) {
                if (instance == null) {
                    instance = new FeedManager();
                }
            }
        }
        return instance;
    }

    /**
     * 抓取锁屏数据
     */
    public void fetchSidebar(Context context) {
        requestSidebar(context);
    }

    /**
     * 抓取搜索词数据
     */
    public void fetchHotwords(Context context) {
        requestHotwords(context);
    }

    /**
     * 内容信息的请求接口
     */
    private void requestSidebar(Context context) {
        GetRequest request = new GetRequest(0, buildSidebarUrl(context),
                new SidebarResponseListener(this),
                new SidebarErrorListener(this));
        request.setTag((Object) TAG);
        RequestManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 搜索词信息的请求接口
     */
    private void requestHotwords(Context context) {
        GetRequest request = new GetRequest(0, buildHotwordsUrl(context),
                new HotwordsResponseListener(this),
                new HotwordsErrorListener(this));
        request.setTag((Object) TAG);
        RequestManager.getInstance().getRequestQueue().add(request);
    }

    private String buildSidebarUrl(Context context) {
        String imeil = TimeUtils.getDeviceId(context);
        int versionCode = TimeUtils.getVersionCode(context, "com.calnozo.locker");
        // getCountry gives an upper-case code such as "US", which is sent as "us".
        String countryCode = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(Servers.of("https://api1.feed.example") + "/v1/diylocker/sidebar");
        urlBuffer.append("?size=");
        urlBuffer.append(10);
        // Only once a timestamp is held does the URL carry op=1 and time, placed between size and
        // device_id.
        if (!TextUtils.isEmpty(timestamp)) {
            urlBuffer.append("&op=1");
            urlBuffer.append("&time=");
            urlBuffer.append(timestamp);
        }
        urlBuffer.append("&device_id=");
        urlBuffer.append(imeil);
        urlBuffer.append("&version_code=");
        urlBuffer.append(versionCode);
        urlBuffer.append("&campaign=");
        urlBuffer.append(countryCode);

        return urlBuffer.toString();
    }

    private String buildHotwordsUrl(Context context) {
        int versionCode = TimeUtils.getVersionCode(context, "com.calnozo.locker");
        String countryCode = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(Servers.of("https://api1.feed.example") + "/v1/diylocker/card/hotwords");
        urlBuffer.append("?page=");
        urlBuffer.append(1);
        urlBuffer.append("&size=");
        urlBuffer.append(50);
        urlBuffer.append("&campaign=");
        urlBuffer.append(countryCode);
        urlBuffer.append("&version_code=");
        urlBuffer.append(versionCode);

        return urlBuffer.toString();
    }

    /**
     * After this no callback is notified until new ones are set, and every request tagged TAG is
     * cancelled in the shared queue.
     */
    public void release() {
        setContentCallback((ContentCallback) null);
        setHotwordsCallback((HotwordsCallback) null);
        RequestManager.getInstance().getRequestQueue().cancelAll(TAG);
    }

}
