/*
 * Exercises the browser-library screens as the locker app hosts them. A test either starts the
 * stub server through Fixtures for data that comes over the network, or fills
 * LockerApplication.suggestData directly through hotwords(), and then clicks through real
 * activities and lock-screen windows. Results are checked at the edges: the URL the shadow WebView
 * last loaded, the intents started, the stored preferences and the reports the server recorded.
 * Process-wide singletons are reset before each test and a started server is stopped after it.
 * Asynchronous work is awaited by alternating looper idles with real sleeps, because server
 * replies arrive on other threads.
 */
package com.calnozo.locker;

import static com.calnozo.locker.PasswordTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.activity.SearchActivity;
import com.calnozo.locker.activity.plugin.PluginFragment;
import com.calnozo.locker.activity.plugin.WeatherCityActivity;
import com.calnozo.locker.activity.plugin.WeatherSettingActivity;
import com.calnozo.locker.lockscreen.suggest.FeedManager;
import com.calnozo.locker.lockscreen.suggest.NewsItem;
import com.calnozo.locker.lockscreen.suggest.SuggestData;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.ui.CurtainView;
import com.calnozo.locker.ui.lockscreen.LockScreen;
import com.calnozo.locker.ui.lockscreen.PagedView;
import com.calnozo.locker.ui.lockscreen.WeatherAndNewsCellLayout;
import com.calnozo.stubserver.StubServer;
import com.talvivia.android.browserlibrary.BrowserWebView;
import com.talvivia.android.browserlibrary.SoloBrowserActivity;
import com.talvivia.android.browserlibrary.fragment.SearchFragment;
import com.talvivia.android.browserlibrary.model.SearchSuggestion;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Weather settings, the news overlay, the curtain search and the in-app browser, each reached as a
 * person reaches it. The city search, the feed, the curtain's hotwords and the typed word's
 * suggestions come from the stub server; elsewhere the hotwords are handed over as its reply would be.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Search base that the hotword and search-screen flows must load; the query is appended
     * form-encoded, so "weather today" becomes weather+today after it.
     */
    private static final String SEARCH_URL = "http://www.searchthis.com/web?mgct=sb&o=PARTNER_ID&q=";

    private Application app;
    /**
     * Stays null unless serve ran, which is what stopServer checks.
     */
    private StubServer server;
    private Path data;

    /** The stores, the manager and the hotwords are one per process; each test starts afresh. */
    @Before
    public void freshSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FeedManager's singleton is forgotten through Fixtures, while suggestData and
        // sidebarCards are cleared by hand, so no test starts with another test's feed or
        // hotwords.
        Fixtures.forgetLockerSingletons(FeedManager.class);
        LockerApplication.suggestData = null;
        LockerApplication.sidebarCards = null;
    }

    /** Starts the stub server on 127.0.0.1 and points the app's one host setting at it. */
    private void serve() throws Exception {
        // Each test gets a fresh temporary directory as the server's data root, and it is handed
        // back to stopServing afterwards.
        data = Files.createTempDirectory("server-data");
        server = Fixtures.serve(data.toFile());
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            Fixtures.stopServing(server, data);
        }
    }

    /** Runs the main looper until done holds, while the server answers on its own threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 250 rounds of a 20 ms idle and a 20 ms sleep, about five seconds, then
        // asserts the condition once more so that a timeout fails the test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private int id(String name) {
        // Resolves a view id from its name at run time; getIdentifier returns 0 when the name is
        // unknown.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private <T extends Activity> T startNext(Class<T> expected) {
        // Takes the next queued activity intent, checks its class and builds that activity from
        // the same intent, so its extras arrive as they would on a device; the idle afterwards
        // lets it settle.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle(300);
        return activity;
    }

    private static String loadedUrl(BrowserWebView webView) {
        // The WebView is taken to be the first child of BrowserWebView, and its shadow records the
        // last URL loaded.
        return shadowOf((android.webkit.WebView) webView.getChildAt(0)).getLastLoadedUrl();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, the root
     * included, or null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The hotwords reply: ten titles, none with its image loaded. */
    private static void hotwords() {
        // Ten items under keys 0 to 9, each in the webpage category, set straight into
        // LockerApplication.suggestData so that no server is needed.
        SparseArray<NewsItem> items = new SparseArray<NewsItem>();
        for (int i = 0; i < 10; i++) {
            NewsItem item = new NewsItem();
            item.setTitle("word " + i);
            item.setCategory("webpage");
            items.put(i, item);
        }
        SuggestData data = new SuggestData();
        data.setKeyword("Trending");
        data.setItems(items);
        LockerApplication.suggestData = data;
    }

    // The lock screen, as LockScreenTest reaches it.

    private LockScreen lockOnScreenOff() {
        // Launches the app, starts its lock service and turns the screen off through Fixtures; a
        // null from screenOff means no lock screen appeared.
        Fixtures.launch();
        Fixtures.startLockService(app);
        LockScreen lock = Fixtures.screenOff();
        if (lock == null) {
            throw new AssertionError("no lock screen");
        }
        return lock;
    }

    /** The browser overlay the lock screen manager added above the lock window, if any. */
    private BrowserWebView overlayBrowser() {
        // The LockScreen window itself is skipped, so only a browser in a separate overlay window
        // counts.
        for (View view : Fixtures.windows()) {
            if (!(view instanceof LockScreen)) {
                BrowserWebView webView = find(view, BrowserWebView.class);
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }

    // Weather settings.

    @Test
    public void weatherUnitFromThePluginsTabIsStoredOnlyOnConfirm() {
        // The plugins tab is reached as in ApplockTest, with index 3 of the pager and a search of
        // the attached fragments for the PluginFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.viewPager.setCurrentItem(3, false);
        idle(300);
        View tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PluginFragment) {
                tab = fragment.getView();
            }
        }
        tab.findViewById(id("plugin_row_weather")).performClick();
        WeatherSettingActivity settings = startNext(WeatherSettingActivity.class);
        TextView unit = (TextView) settings.findViewById(id("weather_unit_text"));
        assertEquals(app.getString(R.string.weather_unit_celsius), unit.getText().toString());

        settings.findViewById(id("weather_unit_row")).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        // Picks option 1 in the unit list; the stored unit stays 0 until the positive button is
        // pressed.
        options.performItemClick(options.getChildAt(1), 1, 1);
        PreferenceStore prefs = new PreferenceStore(app);
        assertEquals(0, prefs.getInt("WEATHER_UNIT", 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
        // After the confirm the stored unit is 1 and the row already shows the Fahrenheit label.
        assertEquals(1, prefs.getInt("WEATHER_UNIT", 0));
        assertEquals(app.getString(R.string.weather_unit_fahrenheit), unit.getText().toString());
    }

    @Test
    public void cityTextOnTheNewsScreenSearchesTheServerAndShowsTheTappedCity() throws Exception {
        serve();
        LockScreen lock = lockOnScreenOff();
        // Drops the activities queued while locking, so that startNext sees the one the city text
        // starts.
        shadowOf(app).clearNextStartedActivities();
        find(lock, WeatherAndNewsCellLayout.class).findViewById(id("weather_city_text")).performClick();
        idle(500);
        WeatherCityActivity city = startNext(WeatherCityActivity.class);
        EditText input = (EditText) city.findViewById(id("weather_city_input"));
        TextView hint = (TextView) city.findViewById(id("weather_city_hint"));
        // "zz" matches nothing, so the hint shows the no-result text; "on" matches exactly London,
        // and the hint then goes away.
        input.setText("zz");
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.city_search_no_result), hint.getText().toString());
        input.setText("on");
        ListView list = (ListView) city.findViewById(id("weather_city_list"));
        await(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals("London", list.getItemAtPosition(0));
        // Clicking the item with no view stores the location id the server gave London and closes
        // the city screen.
        list.performItemClick(null, 0, 0);
        assertEquals("44418", new PreferenceStore(app).getString("WEATHER_CUSTOME_LOCATION_ID", null));
        assertTrue(city.isFinishing());
        // The weather the update fetches for it names the place, not its region (England).
        assertEquals(1001, WeatherTest.runWeatherService(app));
        // A second screen-off brings up a fresh lock screen whose panel shows the city name from
        // the fetched weather.
        WeatherAndNewsCellLayout panel = find(Fixtures.screenOff(), WeatherAndNewsCellLayout.class);
        assertEquals("London", ((TextView) panel.findViewById(id("weather_city_text"))).getText().toString());
    }

    // The news screen loads the feed into its cards; a tapped card opens the overlay.

    @Test
    public void newsScreenFillsItsCardsFromTheFeedAndATappedCardOpensIt() throws Exception {
        serve();
        LockScreen lock = lockOnScreenOff();
        // The page a swipe to the right-hand screen ends on (Robolectric draws no scroll frames).
        ((PagedView) lock.getWorkspace()).selectScreen(lock.getWorkspace().getScreenOrder().indexOfValue(3));
        ViewGroup container = (ViewGroup) lock.findViewById(id("card_container"));
        // The card list is the container's last child.
        ViewGroup cards = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        // The feed fills exactly ten cards, the first titled News card15.
        await(() -> cards.getChildCount() == 10);
        TextView title = (TextView) cards.getChildAt(0).findViewById(id("card_title"));
        assertEquals("News card15", title.getText().toString());
        cards.getChildAt(0).performClick();
        idle(500);
        // Tapping the card loads that card's file from the stub server in the overlay browser.
        assertEquals(server.getBaseUrl() + "/files/feed/card15.html", loadedUrl(overlayBrowser()));
    }

    @Test
    public void newsScreenHotwordOpensTheBrowserOnTheFilledSearchUrlAndIsReported() throws Exception {
        serve();
        // As the server's configuration stores it: the news screen shows the hotwords above the cards.
        new PreferenceStore(app).putBoolean("ask_show_word", true);
        LockScreen lock = lockOnScreenOff();
        ((PagedView) lock.getWorkspace()).selectScreen(lock.getWorkspace().getScreenOrder().indexOfValue(3));
        ViewGroup container = (ViewGroup) lock.findViewById(id("card_container"));
        ViewGroup cards = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        // Eleven children means the hotword row sits above the ten cards, which is why child 0 is
        // the one tapped.
        await(() -> LockerApplication.suggestData != null && cards.getChildCount() == 11);
        idle(300);
        tapHotwordAndAssertSearched(cards.getChildAt(0));
    }

    // Without the feed, a tapped news item's broadcast opens the overlay.

    @Test
    public void newsBroadcastOpensTheBrowserOverlayAndItsCloseRemovesIt() {
        lockOnScreenOff();
        assertNull(overlayBrowser());
        Intent news = new Intent("com.calnozo.locker.action.ACTION_NEWS");
        // Action 0 with a URL and a title: the overlay loads the URL and puts the title in its
        // title view.
        news.putExtra("EXTRA_ACTION_NEWS", 0);
        news.putExtra("EXTRA_NEWS_URL", "http://news.example/story/1");
        news.putExtra("EXTRA_NEWS_TITLE", "Story one");
        app.sendBroadcast(news);
        idle(500);
        BrowserWebView webView = overlayBrowser();
        assertNotNull(webView);
        assertEquals("http://news.example/story/1", loadedUrl(webView));
        View overlay = webView.getRootView();
        TextView title = (TextView) overlay.findViewById(id("nbt_libs_browser_browser_title"));
        assertEquals("Story one", title.getText().toString());

        // The close button removes the overlay window, so no browser is found afterwards.
        overlay.findViewById(id("nbt_libs_browser_browser_close")).performClick();
        idle(300);
        assertNull(overlayBrowser());
    }

    // The curtain search.

    @Test
    public void curtainHotwordOpensTheBrowserOnTheFilledSearchUrlAndIsReported() throws Exception {
        serve();
        LockScreen lock = lockOnScreenOff();
        CurtainView curtain = (CurtainView) lock.findViewById(id("curtain"));
        // The first hotword tile appears only once the server's hotwords have arrived.
        await(() -> curtain.findViewById(id("slide_text1")) != null);
        idle(300);
        assertEquals(View.VISIBLE, curtain.getVisibility());

        // A tap on the rope pulls the curtain down.
        View rope = curtain.findViewById(id("rope"));
        long down = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point count as a tap.
        rope.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        rope.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(curtain.isOpened());

        // The curtain shows the hotwords as tiles; a tapped one is the query.
        tapHotwordAndAssertSearched(curtain);
    }

    /** Taps the first hotword under panel: the overlay opens on its search URL and it is reported. */
    private void tapHotwordAndAssertSearched(View panel) throws Exception {
        TextView word = (TextView) panel.findViewById(id("slide_text1"));
        assertTrue(word.getText().toString().startsWith("word "));
        panel.findViewById(id("slide_container1")).performClick();
        idle(500);
        BrowserWebView webView = overlayBrowser();
        assertNotNull(webView);
        // Spaces become +, as in form encoding; for example "word 0" must load SEARCH_URL followed
        // by word+0.
        assertEquals(SEARCH_URL + word.getText().toString().replace(' ', '+'), loadedUrl(webView));
        // The report is sent in the background, so its arrival is awaited; the first report must
        // use the hotword path and carry the form-encoded keyword in its body.
        await(() -> !server.getReports().isEmpty());
        assertEquals("/analytics/search/hotword", server.getReports().get(0).path);
        assertTrue(server.getReports().get(0).body.contains("keyword=" + word.getText().toString().replace(' ', '+')));
    }

    // The in-app browser, from the search screen of the notification.

    private SoloBrowserActivity browserFromTheSearchScreen(String query) {
        // Hotwords are set first; with none, the search screen shows only the loading card, as the
        // next test checks.
        hotwords();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = (EditText) search.findViewById(id("search_input"));
        input.setText(query);
        // DONE on the input submits the query and starts SoloBrowserActivity with it.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return startNext(SoloBrowserActivity.class);
    }

    @Test
    public void searchScreenWithoutHotwordsShowsTheLoadingCard() {
        SuggestData data = new SuggestData();
        data.setKeyword("Trending");
        data.setItems(new SparseArray<NewsItem>());
        LockerApplication.suggestData = data;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A single child means the loading card stands in the hotwords' place.
        assertEquals(1, ((ViewGroup) search.findViewById(id("container"))).getChildCount());
    }

    @Test
    public void searchScreenOpensTheBrowserOnTheQuery() {
        SoloBrowserActivity browser = browserFromTheSearchScreen("weather today");
        BrowserWebView webView = find(browser.getWindow().getDecorView(), BrowserWebView.class);
        assertEquals(SEARCH_URL + "weather+today", loadedUrl(webView));
        TextView box = (TextView) browser.findViewById(id("search_box_tv"));
        // The bar holding the box is visible, and the box shows the query as typed.
        assertEquals(View.VISIBLE, ((View) box.getParent()).getVisibility());
        assertEquals("weather today", box.getText().toString());
    }

    @Test
    public void menuSharesCopiesAndOpensThePageUrl() {
        SoloBrowserActivity browser = browserFromTheSearchScreen("page a");

        // Share starts a chooser that wraps a send intent whose text is the page URL.
        shadowOf(browser).clickMenuItem(id("action_share"));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SEARCH_URL + "page+a", send.getStringExtra(Intent.EXTRA_TEXT));

        // Copy puts the page URL on the clipboard as its first item.
        shadowOf(browser).clickMenuItem(id("action_copy"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SEARCH_URL + "page+a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Open starts a VIEW intent whose data is the page URL.
        shadowOf(browser).clickMenuItem(id("action_open"));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(SEARCH_URL + "page+a", view.getDataString());
    }

    @Test
    public void searchBoxLoadsATypedWordAndKeepsThePageForTheHotWord() {
        SoloBrowserActivity browser = browserFromTheSearchScreen("hot");
        BrowserWebView webView = find(browser.getWindow().getDecorView(), BrowserWebView.class);
        TextView box = (TextView) browser.findViewById(id("search_box_tv"));

        // Submitting the unchanged hot word closes the search and leaves the page.
        box.performClick();
        idle(300);
        // The fragment is looked up by its tag each time, since each click on the box adds a new
        // one.
        SearchFragment fragment = (SearchFragment) browser.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG);
        EditText field = (EditText) fragment.getView().findViewById(id("search_box_et"));
        assertEquals("hot", field.getText().toString());
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(300);
        // The fragment is gone and the page is still the hot word's search URL.
        assertNull(browser.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG));
        assertEquals(SEARCH_URL + "hot", loadedUrl(webView));

        box.performClick();
        idle(300);
        fragment = (SearchFragment) browser.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG);
        field = (EditText) fragment.getView().findViewById(id("search_box_et"));
        // A different word goes through the Google base resource instead of SEARCH_URL, and the
        // box shows the new word.
        field.setText("robolectric");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(300);
        assertNull(browser.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG));
        assertEquals("robolectric", box.getText().toString());
        assertEquals(app.getString(R.string.nbt_libs_browser_search_google_base) + "robolectric", loadedUrl(webView));
    }

    @Test
    public void typedWordListsTheServersSuggestionsAndLoadsThePickedOne() throws Exception {
        serve();
        SoloBrowserActivity browser = browserFromTheSearchScreen("hot");
        browser.findViewById(id("search_box_tv")).performClick();
        idle(300);
        View search = browser.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG).getView();
        ((EditText) search.findViewById(id("search_box_et"))).setText("word 1");
        ListView list = (ListView) search.findViewById(id("search_word_list"));
        // Typing sends the suggestion request to the stub server, and the list fills once the
        // reply is posted back.
        await(() -> list.getCount() > 0);
        // The server's hotwords starting with the typed word: word 1 and word 10 to 15.
        assertEquals(7, list.getCount());
        assertEquals("word 1", ((SearchSuggestion) list.getItemAtPosition(0)).getWord());
        // Row 1 is word 10, so the page loads the Google base followed by its encoded form,
        // word+10.
        list.performItemClick(null, 1, 1);
        idle(300);
        BrowserWebView webView = find(browser.getWindow().getDecorView(), BrowserWebView.class);
        assertEquals(app.getString(R.string.nbt_libs_browser_search_google_base) + "word+10", loadedUrl(webView));
    }
}
