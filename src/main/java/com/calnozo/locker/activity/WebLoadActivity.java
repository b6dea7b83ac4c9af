/*
 * Shows a web page named by the calling intent, or an error view when there is no intent or no
 * network. The URL comes from the URL_EXTRA extra, and the title resource id comes from TITLE,
 * defaulting to the app name. The page is then loaded, a WebLoadViewClient is attached and
 * JavaScript is enabled.
 */
package com.calnozo.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.DeviceInfo;

public class WebLoadActivity extends BaseActivity2 {
    WebView webView;
    TextView errorView;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load);

        // Default title, which stays in place when the error path returns before the intent's
        // title is read.
        setTitle(R.string.app_name_locker);

        webView = (WebView) findViewById(R.id.web);
        errorView = (TextView) findViewById(R.id.error_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        Intent caller = getIntent();
        // Without a caller or a usable connection only the error view is shown
        if (caller == null || !DeviceInfo.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);

            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            return;
        }

        String urlStr = caller.getStringExtra("URL_EXTRA");
        // TITLE carries a string resource id, not the title text.
        int titleVal = caller.getIntExtra("TITLE", R.string.app_name_locker);
        setTitle(titleVal);

        try {
            webView.loadUrl(urlStr);
            webView.setWebViewClient(new WebLoadViewClient(this));

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
        } catch (IllegalArgumentException e) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // The home item finishes the activity, and the event still passes to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
