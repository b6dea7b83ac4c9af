/*
 * Hosts a single full-screen web page in an app-compat activity, launched through start with
 * extras for the mode, URL, title, suggestion source and a hot word. onCreate sets the layout,
 * pre-initializes QbSdk and runs initViews. initViews reads those extras, applies one of four
 * modes to the toolbar, title and status bar, and adds a configured BrowserWebView to the
 * container. The options menu and the back key act on that web view. Search-box mode swaps a
 * SearchFragment into main_layout and gets the chosen suggestion back through onSuggestionPicked,
 * while the menuVisible flag read by onCreateOptionsMenu hides the menu during search.
 */
package com.talvivia.android.browserlibrary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvivia.android.browserlibrary.model.SearchSuggestion;
import com.talvivia.android.browserlibrary.fragment.SearchFragment;
import com.talvivia.android.browserlibrary.util.StatusBarHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings.RenderPriority;

public class SoloBrowserActivity extends AppCompatActivity {

    private LinearLayout container;
    private BrowserWebView webView;
    private String title;
    private String url;
    private int type;
    private FrameLayout loadLayout;
    private TextView titleView;
    private FrameLayout mainLayout;
    private Toolbar toolbar;
    private SearchFragment fragment;
    private android.support.v4.app.FragmentManager fragmentManager;
    private LinearLayout searchBoxLayout;
    private ActionBar actionBar;
    private String hotWord;

    /**
     * Suggestion source handed to searching; initViews overwrites it from the intent and falls
     * back to "GOOGLE_SUGGEST" when the extra is null or empty, so it is never empty after
     * creation.
     */
    String suggestType = "GOOGLE_SUGGEST";
    TextView searchBoxView;

    /**
     * Packs the arguments into intent extras under the same keys initViews reads; type selects the
     * mode, one of 100, 200, 300 or 400.
     */
    public static void start(Context context, int type, String url, String title,
                             String suggestType, String hotWord) {
        Intent intent = new Intent(context, SoloBrowserActivity.class);
        intent.putExtra("TYPE_KEY", type);
        intent.putExtra("URL_KEY", url);
        intent.putExtra("TITLE_KEY", title);
        intent.putExtra("SUGGEST_TYPE_KEY", suggestType);
        intent.putExtra("HOT_WORD_KEY", hotWord);
        context.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Called right after super.startActivity, so every launch from this activity, including
        // the share chooser and the external browser, gets the library's transition; the static
        // start method goes through the caller's context and gets it only when that context is a
        // SoloBrowserActivity.
        overridePendingTransition(AnimIds.nbt_libs_browser_in_anim,
                AnimIds.nbt_libs_browser_out_anim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.nbt_libs_browser_activity_browser);
        // Pre-initializes QbSdk with the application context before initViews creates the web
        // view.
        QbSdk.preInit(getApplicationContext());
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        // The progress bar must exist before createWebView below, which hands it to the web view
        // clients; setSupportActionBar must likewise precede getSupportActionBar, or that call
        // could return null.
        initProgressBar();
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        titleView = (TextView) findViewById(ViewIds.title_tv);
        searchBoxLayout = (LinearLayout) findViewById(ViewIds.search_box_layout);
        loadLayout = (FrameLayout) findViewById(ViewIds.load_layout);
        mainLayout = (FrameLayout) findViewById(ViewIds.main_layout);

        title = getIntent().getStringExtra("TITLE_KEY");
        url = getIntent().getStringExtra("URL_KEY");
        // A missing type extra defaults to 100, the default mode.
        type = getIntent().getIntExtra("TYPE_KEY", 100);
        suggestType = getIntent().getStringExtra("SUGGEST_TYPE_KEY");
        // isEmpty covers both a missing extra (null) and an empty string, so either one falls back
        // to "GOOGLE_SUGGEST".
        if (TextUtils.isEmpty(suggestType)) {
            suggestType = "GOOGLE_SUGGEST";
        }
        hotWord = getIntent().getStringExtra("HOT_WORD_KEY");
        // Without a title extra, the title view keeps the text it has in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Runs after hotWord is read, because search-box mode writes hotWord into the search box.
        applyMode(type);
        container = (LinearLayout) findViewById(ViewIds.nbt_libs_browser_container);
        // Built with the application context; the URL from the intent starts loading inside
        // createWebView, before the view is attached.
        webView = createWebView(getApplicationContext(), url, progressBar);
        container.addView(webView);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Configures a BrowserWebView for general browsing: one progress bar is shared by both
     * clients, zoom works by pinch only because the on-screen controls are hidden, pages use a
     * wide viewport scaled to fit, and JavaScript, DOM storage, databases, app cache and
     * geolocation are turned on, with their files under private app directories.
     */
    private static BrowserWebView createWebView(Context context, String url, ProgressBar progressBar) {
        BrowserWebView webView = new BrowserWebView(context);
        webView.setBackgroundColor(Color.WHITE);
        webView.setWebViewClient(new ProgressWebViewClient(progressBar));
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
        webView.setDownloadListener(new NoOpDownloadListener());
        com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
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
        // Long.MAX_VALUE sets no practical cap on the app cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates each named directory under the app's data area if it does not yet exist.
        settings.setAppCachePath(context.getDir("appcache", 0).getPath());
        settings.setDatabasePath(context.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
        settings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(RenderPriority.HIGH);
        // createInstance runs before getInstance so the cookie sync manager exists when sync is
        // requested.
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
        webView.loadUrl(url);
        return webView;
    }


    /**
     * Maps the type to a mode: 100 is the default toolbar, 200 the search box, 300 no toolbar and
     * 400 the load screen; any other value changes nothing and leaves the layout as inflated.
     */
    private void applyMode(int mode) {
        if (mode == 100) {
            applyDefaultMode();
        } else if (mode == 200) {
            applySearchBoxMode();
        } else if (mode == 300) {
            applyBlankMode();
        } else if (mode == 400) {
            applyLoadMode();
        }
    }

    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(ViewIds.solo_web_progress_bar);
        // A maximum of 100 matches the 0 to 100 scale of page load progress.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(
                DrawableIds.nbt_libs_browser_color_progressbar));
    }

    /**
     * Modes 300 and 400 both hide the toolbar and title and use the primary_dark status bar
     * colour; load mode also reveals loadLayout and attaches a listener to its close button.
     */
    private void applyLoadMode() {
        toolbar.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(BrowserResourceIds.nbt_libs_browser_col_color_primary_dark));
        loadLayout.setVisibility(View.VISIBLE);
        findViewById(ViewIds.load_close).setOnClickListener(new ActivityFinishClickListener(this));
    }

    /**
     * Default mode keeps the toolbar and uses the search_close drawable as its up indicator; the
     * up button arrives in onOptionsItemSelected as android.R.id.home and finishes the activity.
     */
    private void applyDefaultMode() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(DrawableIds.nbt_libs_browser_search_close);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(BrowserResourceIds.nbt_libs_browser_col_color_primaryDark));
        toolbar.setBackgroundColor(getResources().getColor(BrowserResourceIds.nbt_libs_browser_col_color_primary));
    }

    private void applyBlankMode() {
        toolbar.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(BrowserResourceIds.nbt_libs_browser_col_color_primary_dark));
    }

    /**
     * Search-box mode hides the title and toolbar with INVISIBLE, so they keep their space, and
     * shows searchBoxLayout; it assigns searchBoxView, which onSuggestionPicked later writes to,
     * and pre-fills it with hotWord when one was passed.
     */
    private void applySearchBoxMode() {
        titleView.setVisibility(View.INVISIBLE);
        searchBoxLayout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.INVISIBLE);
        actionBar.setDisplayHomeAsUpEnabled(false);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(BrowserResourceIds.nbt_libs_browser_col_color_primary_dark));
        findViewById(ViewIds.search_box_back).setOnClickListener(
                new ActivityCloseClickListener(this));
        findViewById(ViewIds.search_box_menu).setOnClickListener(
                new ActivityActionClickListener(this));
        searchBoxView = (TextView) findViewById(ViewIds.search_box_tv);
        if (!TextUtils.isEmpty(hotWord)) {
            searchBoxView.setText(hotWord);
        }
        searchBoxView.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * Hides the options menu by clearing menuVisible and invalidating it, so onCreateOptionsMenu
     * returns false. It then replaces main_layout's content with a new SearchFragment, with no
     * animations, and records the step on the back stack so that back or onSuggestionPicked can
     * undo it.
     */
    void showFragment(String hotWord, String suggestType) {
        menuVisible = false;
        invalidateOptionsMenu();
        fragment = SearchFragment.newInstance(hotWord, suggestType);
        fragmentManager.beginTransaction().setCustomAnimations(0, 0, 0, 0)
                .replace(ViewIds.main_layout, fragment, SearchFragment.TAG)
                .addToBackStack((String) null).commit();
    }

    /**
     * Acts only while the search fragment is visible: it pops the back stack to remove the
     * fragment, and for a non-null suggestion shows its word in the search box and loads its URL;
     * a null suggestion just closes the search. menuVisible stays false here, because only
     * openOptionsMenu sets it back.
     */
    public void onSuggestionPicked(SearchSuggestion suggestion) {
        if (fragment != null && fragment.isVisible()) {
            fragmentManager.popBackStack(null, 1);
            if (suggestion != null) {
                searchBoxView.setText(suggestion.getWord());
                webView.loadUrl(suggestion.getUrl());
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.nbt_libs_browser_browser_menu, menu);
        // Returning false keeps the inflated menu from being shown; this is how showFragment hides
        // it.
        return menuVisible;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true and unknown ids go to the superclass; the home id is the up
        // button that default mode enables.
        int id = item.getItemId();
        if (id == ViewIds.action_refresh) {
            refreshPage();
        } else if (id == ViewIds.action_share) {
            shareUrl();
        } else if (id == ViewIds.action_copy) {
            copyUrl();
        } else if (id == ViewIds.action_open) {
            openInBrowser();
        } else if (id == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void refreshPage() {
        if (webView != null) {
            // A progress below 100 means the page is still loading, so the action stops it; at 100
            // it reloads instead. For example, at 40 the refresh item stops loading.
            if (webView.getProgress() < 100) {
                webView.stopLoading();
            } else {
                webView.reload();
            }
        }
    }

    private void shareUrl() {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(webView.getUrl())
                || webView.getUrl().startsWith("file://")) {
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
        sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        startActivity(Intent.createChooser(sendIntent, getResources().getString(
                StringIds.nbt_libs_browser_str_dialog_title_share)));
    }

    private void copyUrl() {
        String label = "label";
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(webView.getUrl())
                || webView.getUrl().startsWith("file://")) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) this
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, webView.getUrl());
        clipboardManager.setPrimaryClip(clip);
        Toast.makeText(this,
                getString(StringIds.nbt_libs_browser_str_message_link_copied),
                Toast.LENGTH_SHORT).show();
    }

    private void openInBrowser() {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(webView.getUrl())) {
            return;
        }
        String url = webView.getUrl();
        // Only a URL that matches Patterns.WEB_URL in full is handed to an ACTION_VIEW intent;
        // anything else is dropped without notice.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Back returns true (consumed) when canGoBack() on the web view returns true. Otherwise the default
     * handling runs, and so does every other key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Assigned in initProgressBar and shared by the web view clients created in createWebView.
     */
    private ProgressBar progressBar;


    /**
     * Starts true so the menu appears on first creation; showFragment clears it and
     * openOptionsMenu sets it again.
     */
    private boolean menuVisible = true;


    @Override
    public void openOptionsMenu() {
        // Rather than opening the menu directly, this marks it visible and invalidates it, so
        // onCreateOptionsMenu runs again and returns true.
        menuVisible = true;
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            mainLayout.removeView(webView);
        }
    }

    final void refreshActionBar() {
        // actionBar is null until initViews has run, so an earlier call does nothing.
        if (actionBar != null) {
            actionBar.openOptionsMenu();
        }
    }
}
