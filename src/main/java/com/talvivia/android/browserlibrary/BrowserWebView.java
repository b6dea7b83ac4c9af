/*
 * WebView subclass that sets itself up completely while it is being constructed. Each shorter
 * constructor fills in one default and delegates, so every path reaches the five-argument
 * constructor. That constructor creates the page, chrome and callback clients around this view and
 * then calls configureSettings. configureSettings attaches the three clients, enables scripting,
 * storage, zoom and geolocation, puts cache and database files in app-private directories, and
 * starts cookie syncing. reload is overridden so that a failing reload does not reach the caller.
 */
package com.talvivia.android.browserlibrary;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm;
import com.tencent.smtt.sdk.WebSettings.PluginState;
import com.tencent.smtt.sdk.WebSettings.RenderPriority;

import java.util.Map;

public class BrowserWebView extends WebView {

    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private WebViewCallbackClient callbackClient;

    /**
     * The defaults passed down the chain are null attrs, then defStyleAttr 0, then privateBrowsing
     * false, then a null JavaScript interface map.
     */
    public BrowserWebView(Context context) {
        this(context, null);
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, false);
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        this(context, attrs, defStyleAttr, null, privateBrowsing);
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javascriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, javascriptInterfaces, privateBrowsing);
        // The three client fields must be set before configureSettings runs, because it installs
        // whatever they hold at that moment.
        webViewClient = new BrowserWebViewClient2(this);
        webChromeClient = new BrowserWebChromeClient2(this);
        callbackClient = new BaseCellLayout(this);
        configureSettings();
    }

    private void configureSettings() {
        Context context = getContext();
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        setWebViewCallbackClient(callbackClient);

        WebSettings settings = getSettings();
        // JavaScript, DOM storage, databases and the app cache are all enabled, and file access is
        // allowed, for every page this view loads.
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);

        // Long.MAX_VALUE is the largest long, so the app cache has no practical size cap.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (private) creates the named directory if needed, so the app cache,
        // databases and geolocation data each get their own directory.
        settings.setAppCachePath(context.getDir("app_cache", 0).getPath());
        settings.setDatabasePath(context.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(context.getDir("geo_location", 0).getPath());

        settings.setPluginState(PluginState.ON_DEMAND);
        settings.setRenderPriority(RenderPriority.HIGH);

        // createInstance runs first; only after it does getInstance fetch the instance whose
        // sync() is called.
        CookieSyncManager.createInstance(context);
        CookieSyncManager cookieManager = CookieSyncManager.getInstance();
        cookieManager.sync();
    }

    // Any exception thrown by the superclass implementation is swallowed.
    @Override
    public void reload() {
        try {
            // Only Exception is caught, so an Error thrown by the superclass still propagates.
            super.reload();
        } catch (Exception e) {
            // ignore
        }
    }
}
