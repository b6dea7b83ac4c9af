/*
 * Builds an embeddable browser view. createView inflates the browser layout into a parent, puts a
 * BrowserWebView that starts loading the URL into its container, and wires the back, forward,
 * refresh and close buttons to one BrowserClickListener. The web view is tagged with a private
 * object, so destroy and onBackPressed can find it again from any view that contains it. init only
 * pre-initializes QbSdk.
 */
package com.talvivia.android.browserlibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.QbSdk;

public class BrowserFactory {

    /**
     * A shared tag object; findViewWithTag compares tags with equals, which for a plain Object is
     * identity, so only web views made by createWebView match.
     */
    private static final Object browserTag = new Object();

    public static void init(Context context) {
        QbSdk.preInit(context);
    }

    public static View createView(Context context, ViewGroup parent, String url, String title, BrowserCloseListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null parent, inflate attaches the layout to it and returns the parent itself,
        // so the lookups below search the whole parent; with a null parent it returns the
        // unattached layout root.
        View view = inflater.inflate(LayoutIds.nbt_libs_browser_main_browser_view, parent);
        ProgressBar progressBar = (ProgressBar) view.findViewById(ViewIds.nbt_libs_browser_browser_progress);
        TextView titleView = (TextView) view.findViewById(ViewIds.nbt_libs_browser_browser_title);
        titleView.setText(title);
        FrameLayout container = (FrameLayout) view.findViewById(ViewIds.nbt_libs_browser_container);
        BrowserWebView webView = createWebView(context, url, progressBar);
        container.addView(webView);
        ImageView backIv = (ImageView) view.findViewById(ViewIds.nbt_libs_browser_browser_back);
        ImageView forwardIv = (ImageView) view.findViewById(ViewIds.nbt_libs_browser_browser_forward);
        ImageView refreshIv = (ImageView) view.findViewById(ViewIds.nbt_libs_browser_browser_refresh);
        ImageView closeIv = (ImageView) view.findViewById(ViewIds.nbt_libs_browser_browser_close);
        // One listener serves all four buttons and tells them apart by id; the close listener may
        // be null, and then close does nothing.
        BrowserClickListener listener1 = new BrowserClickListener(webView, listener);
        backIv.setOnClickListener(listener1);
        forwardIv.setOnClickListener(listener1);
        refreshIv.setOnClickListener(listener1);
        closeIv.setOnClickListener(listener1);
        return view;
    }

    /**
     * Null views, and views that hold no tagged web view, are ignored.
     */
    public static void destroy(View view) {
        if (view != null) {
            BrowserWebView webView = (BrowserWebView) view.findViewWithTag(browserTag);
            if (webView != null) {
                webView.destroy();
            }
        }
    }

    /**
     * Returns true only when the web view stepped back in its history; on false the caller should
     * run its own back handling.
     */
    public static boolean onBackPressed(View view) {
        if (view != null) {
            BrowserWebView webView = (BrowserWebView) view.findViewWithTag(browserTag);
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    private static BrowserWebView createWebView(Context context, String url, ProgressBar progressBar) {
        BrowserWebView webView = new BrowserWebView(context);
        webView.setBackgroundColor(Color.WHITE);
        webView.setTag(browserTag);
        webView.setWebViewClient(new BrowserWebViewClient(progressBar));
        webView.setWebChromeClient(new BrowserWebChromeClient(progressBar));

        webView.loadUrl(url);
        return webView;
    }

}
