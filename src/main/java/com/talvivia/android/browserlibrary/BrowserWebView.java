package com.talvivia.android.browserlibrary;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.a_2;
import com.tencent.smtt.sdk.ac;
import com.tencent.smtt.sdk.ah;
import com.tencent.smtt.sdk.ai;
import com.tencent.smtt.sdk.v;
import com.tencent.smtt.sdk.w;
import com.tencent.smtt.sdk.x;
import com.tencent.smtt.sdk.y;
import com.tencent.smtt.sdk.z;

import java.util.Map;

public class BrowserWebView extends ac {

    private ai webViewClient;
    private v webChromeClient;
    private ah callbackClient;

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

    /**
     * Every shorter constructor ends here, with attrs defaulting to null, defStyleAttr to 0,
     * javascriptInterfaces to null and privateBrowsing to false. The three clients must be created
     * before configureSettings, which installs these fields.
     */
    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javascriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, javascriptInterfaces, privateBrowsing);
        webViewClient = new BrowserWebViewClient2(this);
        webChromeClient = new BrowserWebChromeClient2(this);
        callbackClient = new ViewCallbackProxy(this);
        configureSettings();
    }

    private void configureSettings() {
        Context context = getContext();
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        setWebViewCallbackClient(callbackClient);

        w settings = getSettings();
        settings.d(true);
        settings.a(x.NARROW_COLUMNS);
        settings.a(true);
        settings.b(true);
        settings.c(false);
        settings.f(true);
        settings.g(false);
        settings.e(true);
        settings.i(true);
        settings.j(true);
        settings.k(true);
        settings.h(true);
        settings.l(true);

        settings.a(Long.MAX_VALUE);
        // getDir with mode 0 creates the folder if it is missing. Android prefixes the name with
        // app_, so "app_cache" becomes app_app_cache.
        settings.c(context.getDir("app_cache", 0).getPath());
        settings.a(context.getDir("databases", 0).getPath());
        settings.b(context.getDir("geo_location", 0).getPath());

        settings.a(y.ON_DEMAND);
        settings.a(z.HIGH);

        // The static a(context) call runs first; only after it does a() fetch the instance whose
        // b() is called.
        a_2.a(context);
        a_2 cookieManager = a_2.a();
        cookieManager.b();
    }

    // Any exception thrown by the superclass implementation is swallowed.
    @Override
    public void a() {
        try {
            // Only Exception subclasses are caught; an Error still propagates.
            super.a();
        } catch (Exception e) {
            // ignore
        }
    }
}
