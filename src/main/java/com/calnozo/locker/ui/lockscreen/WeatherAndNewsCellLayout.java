/*
 * Builds the screen to the right of home: a scrollable column of weather, timer and news cards
 * inside a pull-to-refresh layout. Which cards exist is read from preferences and theme switches
 * in the constructor and fixed in onFinishInflate. A refresh, pulled by the user or started by
 * startRefresh on the first network-backed open of a day, schedules a weather update and, with
 * news on, fetches sidebar and hotword data. Results come back through onWeatherUpdated and the
 * ContentCallback methods, which stop the spinner and rebind cards from application-wide data.
 * Clicks return home, open plugin activities or unlock with a package name.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.plugin.timer.data.TimerDao;
import com.calnozo.locker.activity.plugin.timer.data.TimerItem;
import com.calnozo.locker.lockscreen.suggest.CardRenderer;
import com.calnozo.locker.lockscreen.suggest.ContentCallback;
import com.calnozo.locker.lockscreen.suggest.FeedManager;
import com.calnozo.locker.lockscreen.suggest.LockscreenCards;
import com.calnozo.locker.lockscreen.weather.Forecast;
import com.calnozo.locker.lockscreen.weather.WeatherInfo;
import com.calnozo.locker.lockscreen.weather.WeatherUpdateService;
import com.calnozo.locker.utils.DeviceInfo;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.ui.ObservableScrollView;

import java.util.Calendar;
import java.util.List;

public class WeatherAndNewsCellLayout extends ShakeLayout implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, ContentCallback {
    private SwipeRefreshLayout refreshLayout;
    private ObservableScrollView scrollView;
    private LinearLayout cardContainer;

    private View statusSpacer;
    private RelativeLayout weatherPanel;
    private LinearLayout forecastPanel;
    private ImageView weatherIconButton;
    private ImageView settingsButton;
    private TextView cityText;
    private WeatherView weatherToday;
    private WeatherViewSmall forecastDay1;
    private WeatherViewSmall forecastDay2;
    private WeatherViewSmall forecastDay3;
    private CardRenderer timerCard;
    private LockscreenCards newsCard;
    private FeedManager newsLoader;
    private TextView emptyText;
    private boolean showWordSearch = false;

    private WeatherInfo weatherInfo;

    private String searchUrl;
    private int statusBarHeight;
    private boolean weatherDisabled = false;
    private boolean newsDisabled = false;
    private boolean hasTimerCards = false;
    /**
     * Static, so the 800 ms click guard is shared by every instance.
     */
    private static long lastClickTime;

    public WeatherAndNewsCellLayout(Context context) {
        this(context, null);
    }

    public WeatherAndNewsCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherAndNewsCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        statusBarHeight = ScreenConfig.getInstance().statusBarHeight;
        weatherInfo = LockerApplication.weatherInfo;
        showWordSearch = preferences.getBoolean("ask_show_word", false);
        searchUrl = preferences.getString("headlines_search_url", "http://www.searchthis.com/web?mgct=sb&o=PARTNER_ID&q=%s");
        // When true, each switch leaves its card out; both true disables refresh in initViews.
        weatherDisabled = themeLoader.getSwitchRightScreenWeather();
        newsDisabled = themeLoader.getSwitchRightScreenNews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the card listener and releases the feed loader when the view leaves the window.
        if (newsCard != null)
            newsCard.clearListener();
        if (newsLoader != null) {
            newsLoader.release();
        }
    }

    private void initViews() {
        statusSpacer = findViewById(R.id.status_spacer);
        weatherPanel = (RelativeLayout) findViewById(R.id.weather_panel);
        weatherIconButton = (ImageView) findViewById(R.id.weather_icon_button);
        cityText = (TextView) findViewById(R.id.weather_city_text);
        settingsButton = (ImageView) findViewById(R.id.settings_button);
        emptyText = (TextView) findViewById(R.id.empty_text);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.lockscreen_swipe_refresh);
        scrollView = (ObservableScrollView) findViewById(R.id.cards_scroll);
        cardContainer = (LinearLayout) findViewById(R.id.card_container);
        // With the status bar hidden the spacer collapses to 0; otherwise it matches the bar
        // height, so the cards start below the bar.
        if (diyPreferences.getBoolean("HIDE_STATUS_BAR", false))
            statusBarHeight = 0;
        else
            statusBarHeight = ScreenConfig.getInstance().statusBarHeight;
        statusSpacer.getLayoutParams().height = statusBarHeight;
        statusSpacer.setLayoutParams(statusSpacer.getLayoutParams());
        // index is the next insert position, so the cards that are enabled always appear in the
        // order weather, timers, news.
        int index = 0;
        if (!weatherDisabled) {
            RelativeLayout weatherLayout = (RelativeLayout) inflater
                    .inflate(R.layout.layout_lockscreen_weather, null);
            weatherToday = (WeatherView) weatherLayout.findViewById(R.id.weather_today);
            forecastPanel = (LinearLayout) weatherLayout.findViewById(R.id.forecast_panel);
            forecastDay1 = (WeatherViewSmall) weatherLayout.findViewById(R.id.weather_day1);
            forecastDay2 = (WeatherViewSmall) weatherLayout.findViewById(R.id.weather_day2);
            forecastDay3 = (WeatherViewSmall) weatherLayout.findViewById(R.id.weather_day3);
            cardContainer.addView(weatherLayout, index++);
            weatherPanel.setVisibility(View.VISIBLE);
            weatherIconButton.setOnClickListener(this);
            cityText.setOnClickListener(this);
            settingsButton.setOnClickListener(this);
            setupWeatherViews();
        }

        // The timer card is added only when the preference allows it and the database holds at
        // least one item. It must come before the news card, because hasTimerCards decides whether
        // that card renders in minimal form.
        if (preferences.getBoolean("PLUGIN_TIMER_SHOW", true)) {
            TimerDao timerDao = new TimerDao(context);
            List<TimerItem> timerItems = timerDao.queryAll();
            if (timerItems != null && timerItems.size() > 0) {
                LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                        R.layout.activity_suggest_card, null);
                cardContainer.addView(itemLayout, index++);
                timerCard = new CardRenderer(context, itemLayout);
                timerCard.renderCards(timerItems);
                hasTimerCards = true;
            }
        }

        if (!newsDisabled) {
            addNewsCard(index++);
        }

        // With neither weather nor news there is nothing to refresh; the empty hint appears only
        // when no timer card fills the list.
        if (newsDisabled && weatherDisabled) {
            refreshLayout.setEnabled(false);
            if (!hasTimerCards) {
                emptyText.setText(R.string.location_unaccessible_hint);
                emptyText.setVisibility(View.VISIBLE);
            }
        }

        refreshLayout.setColorSchemeColors(-12548109, -1424845, -147706, -12548109,
                -13587886, -1424845);
        refreshLayout.setOnRefreshListener(this);
    }

    private void setupWeatherViews() {
        // Placeholders show unknown icons and hidden values until bindWeather fills them from a
        // cached weatherInfo, if there is one.
        weatherToday.setCurrentVisibility(View.GONE);
        forecastDay1.setTextWeek(1);
        forecastDay1.setFutureImage(R.drawable.ic_weathericon_unknown);
        forecastDay1.setFutureVisibility(View.GONE);
        forecastDay1.setVerticalViewVisibility(View.GONE);
        forecastDay1.setHorizontalViewVisibility(View.INVISIBLE);

        forecastDay2.setTextWeek(2);
        forecastDay2.setFutureImage(R.drawable.ic_weathericon_unknown);
        forecastDay2.setFutureVisibility(View.GONE);
        forecastDay2.setVerticalViewVisibility(View.GONE);
        forecastDay2.setHorizontalViewVisibility(View.INVISIBLE);

        forecastDay3.setTextWeek(3);
        forecastDay3.setFutureImage(R.drawable.ic_weathericon_unknown);
        forecastDay3.setFutureVisibility(View.GONE);
        forecastDay3.setVerticalViewVisibility(View.GONE);
        forecastDay3.setHorizontalViewVisibility(View.INVISIBLE);
        bindWeather();
    }

    private void addNewsCard(int index) {
        LinearLayout view = (LinearLayout) inflater.inflate(
                R.layout.activity_suggest_card, null);
        cardContainer.addView(view, index);
        newsLoader = FeedManager.getInstance();
        newsLoader.setContentCallback(this);
        newsCard = new LockscreenCards(context, view);
        newsCard.setTitle(searchUrl);
        newsCard.setSuggestionsEnabled(showWordSearch);
        newsCard.setMinimal(hasTimerCards);
        // The first render uses whatever data the application already holds; onSidebarResult
        // renders again after a fetch.
        newsCard.render(LockerApplication.sidebarCards,
                LockerApplication.suggestData);
        newsCard.setListener(new AdsClickCallback(this));
    }

    private void bindWeather() {
        // Forecast entries 1 to 3 feed the three small views, so the list must hold at least four
        // entries.
        if (weatherInfo != null) {
            cityText.setText(weatherInfo.getRegion());
            weatherToday.setWeatherInfo(weatherInfo);
            weatherToday.setCurrentVisibility(View.VISIBLE);
            forecastDay1.setWeatherInfo((Forecast) weatherInfo.getForecasts().get(1));
            forecastDay1.setFutureVisibility(View.VISIBLE);
            forecastDay1.setVerticalViewVisibility(View.INVISIBLE);
            forecastDay2.setWeatherInfo((Forecast) weatherInfo.getForecasts().get(2));
            forecastDay2.setFutureVisibility(View.VISIBLE);
            forecastDay2.setVerticalViewVisibility(View.INVISIBLE);
            forecastDay3.setWeatherInfo((Forecast) weatherInfo.getForecasts().get(3));
            forecastDay3.setFutureVisibility(View.VISIBLE);
            forecastDay3.setVerticalViewVisibility(View.INVISIBLE);
        }
    }

    public void scrollToTop() {
        if (scrollView != null)
            scrollView.fullScroll(View.FOCUS_UP);
    }

    public void startRefresh() {
        // Only the first qualifying open of a day shows the spinner and fetches; other opens keep
        // the cached data.
        if (isFirstOpenToday(context)) {
            refreshLayout.setRefreshing(true);
            requestUpdate();
        }
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Without a network this only stops the spinner, with no request.
        if (!TimeUtils.isNetworkAvailable(context))
            stopRefresh();
        else
            requestUpdate();
    }

    public void onWeatherUpdated() {
        stopRefresh();
        // The shared weather object is read again, because the update may have replaced it on the
        // application.
        weatherInfo = LockerApplication.weatherInfo;
        bindWeather();
    }

    @Override
    public void onSidebarResult(int status) {
        stopRefresh();
        // Only status 200 renders again; any other status just stops the spinner.
        if (status == 200) {
            newsCard.render(LockerApplication.sidebarCards,
                    LockerApplication.suggestData);
        }
    }

    @Override
    public void onHotwordsResult(int status) {
        if (status == 200) {
            newsCard.updateSuggestions(LockerApplication.suggestData);
        }
    }

    private void requestUpdate() {
        // newsLoader is set only in addNewsCard, which runs only with news enabled, so the same
        // flag guards its use here.
        WeatherUpdateService.scheduleUpdate(LockerApplication.getInstance(), true);
        if (!newsDisabled) {
            newsLoader.fetchSidebar(context);
            newsLoader.fetchHotwords(context);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks within 800 ms of the last accepted click are dropped.
        if (isDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.weather_icon_button:
                // Makes the same move as the back path from this page: screen 3 to home.
                if (workspace != null)
                    workspace.switchScreens(workspace.getScreenOrder().indexOfValue(3), workspace.getScreenOrder().indexOfValue(2));
                break;
            case R.id.weather_city_text:
                launchPlugin("com.calnozo.locker.activity.plugin.WeatherCityActivity");
                break;
            case R.id.settings_button:
                launchPlugin("com.calnozo.locker.activity.plugin.WeatherSettingActivity");
                break;
        }
    }

    /**
     * Opens the given activity, either by broadcasting an unlock request or
     * by handing it to the workspace and switching screens.
     *
     * @param pkgName the name of the activity to open
     */
    void launchPlugin(String pkgName) {
        // In UNLOCK_MODE 0 a broadcast unlocks straight to the activity; in other modes the name
        // is stored on the workspace and the view returns home.
        if (styleSettings.getInt("UNLOCK_MODE") == 0) {
            Intent it = new Intent("com.calnozo.locker.action.ACTION_UNLOCK_WITH_PKG");
            it.putExtra("EXTRA_PKGNAME", pkgName);
            context.sendBroadcast(it);
        } else {
            if (workspace != null) {
                workspace.setMsgPkgname(pkgName);
                workspace.switchScreens(workspace.getScreenOrder().indexOfValue(3), workspace.getScreenOrder().indexOfValue(2));
            }
        }
    }

    public boolean isRefreshing() {
        // Before inflation there is no refresh layout, so this reports false.
        if (refreshLayout != null) {
            return refreshLayout.isRefreshing();
        } else {
            return false;
        }
    }

    /**
     * Determines if this is the first open of the screen today. If the last
     * recorded open was on another day and the network is available, the
     * current time is recorded.
     *
     * @param context the current context
     * @return true if the last open was on another day and the network is available; otherwise false
     */
    private boolean isFirstOpenToday(Context context) {
        try {
            // Only the day of the year is compared. The time is saved only when the network is up,
            // so an offline open does not use up the day's refresh.
            long lastTime = diyPreferences.getLong("LAST_TIME_OF_OPEN_RIGHT_SCREEN", 0L);
            final Calendar firstCal = Calendar.getInstance();
            firstCal.setTimeInMillis(lastTime);
            int first = firstCal.get(Calendar.DAY_OF_YEAR);
            int now = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (first != now && DeviceInfo.isNetworkAvailable(context)) {
                diyPreferences.setLong("LAST_TIME_OF_OPEN_RIGHT_SCREEN", System.currentTimeMillis());
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void addTimerItems(List<TimerItem> timerItems) {
        // Items show only if a timer card was created in initViews.
        if (timerCard != null)
            timerCard.renderCards(timerItems);
    }

    private boolean isDoubleClick() {
        boolean result = true;
        long currentTime = System.currentTimeMillis();
        long timerD = currentTime - lastClickTime;
        // Example: with an accepted click at 1000 ms, a click at 1500 gives a gap of 500 and is
        // dropped, leaving lastClickTime at 1000; a click at 1850 gives 850 and is accepted. A
        // zero or negative gap, as after a clock change, is accepted too.
        if (0 < timerD && timerD < 800) {

        } else {
            lastClickTime = currentTime;
            result = false;
        }
        return result;
    }

}
