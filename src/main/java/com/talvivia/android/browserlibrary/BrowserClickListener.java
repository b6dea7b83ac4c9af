/*
 * A single click handler for the browser toolbar that picks its action from the clicked view's id.
 */
package com.talvivia.android.browserlibrary;

import android.view.View;

class BrowserClickListener implements View.OnClickListener {

    private BrowserWebView webView;
    private BrowserCloseListener closeListener;

    public BrowserClickListener(BrowserWebView webView, BrowserCloseListener closeListener) {
        this.webView = webView;
        this.closeListener = closeListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids other than the four buttons are ignored; close is skipped when no listener was
        // given, back and forward move only when history allows, and refresh always reloads.
        if (id == ViewIds.nbt_libs_browser_browser_close) {
            if (closeListener != null) closeListener.onClose();
        } else if (id == ViewIds.nbt_libs_browser_browser_back) {
            if (webView.canGoBack()) webView.goBack();
        } else if (id == ViewIds.nbt_libs_browser_browser_forward) {
            if (webView.canGoForward()) webView.goForward();
        } else if (id == ViewIds.nbt_libs_browser_browser_refresh) {
            webView.reload();
        }
    }

}
