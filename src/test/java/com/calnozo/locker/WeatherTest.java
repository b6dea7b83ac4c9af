/*
 * Checks the lock screen's weather panel under Robolectric against a StubServer started for each
 * test on a new, empty temp folder. After screen-off the panel is blank, and it fills in once the
 * WeatherUpdateService that the lock service started has run and broadcast its status. The static
 * LockerApplication.weatherInfo is cleared before and after each test, so weather from one test
 * cannot show in the next. The order matters: panelOnScreenOff must run before runWeatherService,
 * because the service intent that runWeatherService looks for is only queued once the lock service
 * has started.
 */
package com.calnozo.locker;

import static com.calnozo.locker.PasswordTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.locker.lockscreen.suggest.FeedManager;
import com.calnozo.locker.lockscreen.weather.WeatherUpdateService;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.ui.lockscreen.LockScreen;
import com.calnozo.locker.ui.lockscreen.WeatherAndNewsCellLayout;
import com.calnozo.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Weather on the lock screen: the update the lock service starts asks the stub server (New York,
 * the fallback without a location or a chosen city) and the right-hand panel shows its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private Application app;
    private StubServer server;
    private File data;

    @Before
    public void startFresh() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Fixtures.forgetLockerSingletons(FeedManager.class);
        // A static field keeps its value between tests in the same JVM, so it is cleared here;
        // otherwise the blank city asserted in the first test could already hold New York.
        LockerApplication.weatherInfo = null;
        // Each test gets a new, empty folder, so the places list that the second test empties does
        // not carry over into other tests.
        data = Files.createTempDirectory("server-data").toFile();
        server = Fixtures.serve(data);
    }

    @After
    public void stopServer() throws Exception {
        LockerApplication.weatherInfo = null;
        Fixtures.stopServing(server, data.toPath());
    }

    /** The weather panel of the lock screen shown on screen-off, once the locker is on. */
    private WeatherAndNewsCellLayout panelOnScreenOff() {
        // The order is launch, start the lock service, then screen-off; only screen-off produces
        // the LockScreen, and null means no lock screen was shown.
        Fixtures.launch();
        Fixtures.startLockService(app);
        LockScreen lock = Fixtures.screenOff();
        if (lock == null) {
            throw new AssertionError("no lock screen");
        }
        return find(lock);
    }

    /**
     * Depth-first search that returns the first match in child order, or null if there is none.
     * For a view that is not a ViewGroup, the loop condition is false at once, so that view is a
     * leaf.
     */
    private static WeatherAndNewsCellLayout find(View root) {
        if (root instanceof WeatherAndNewsCellLayout) {
            return (WeatherAndNewsCellLayout) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WeatherAndNewsCellLayout found = find(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the weather service the app started, until its update status is broadcast. */
    static int runWeatherService(Application app) throws Exception {
        Intent started;
        // getNextStartedService takes intents off the queue one by one, so every other started
        // service is skipped. assertNotNull fails if the queue runs out before a
        // WeatherUpdateService intent turns up.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull(started);
        } while (!WeatherUpdateService.class.getName().equals(started.getComponent().getClassName()));
        // Broadcasts sent before this point are counted, so that the subList below looks only at
        // those sent after the service starts.
        int sent = shadowOf(app).getBroadcastIntents().size();
        Robolectric.buildService(WeatherUpdateService.class, started).create().startCommand(0, 1);
        // The update's request goes over a real socket to the server's own threads, so each round
        // idles and also sleeps 20 ms of wall time; 500 rounds allow at least 10 s of sleep before
        // giving up.
        for (int i = 0; i < 500; i++) {
            for (Intent intent : shadowOf(app).getBroadcastIntents().subList(sent, shadowOf(app).getBroadcastIntents().size())) {
                if ("com.calnozo.locker.action.ACTION_UPDATE_WEATHER".equals(intent.getAction())) {
                    // Idles once more, so that work queued along with the broadcast is done before
                    // the caller looks at the panel.
                    idle(100);
                    // An absent extra gives 0. The tests below expect 1001 after a good answer and
                    // 1002 after the bad one.
                    return intent.getIntExtra("EXTRA_UPDATE_WEATHER", 0);
                }
            }
            idle(10);
            Thread.sleep(20);
        }
        throw new AssertionError("no weather update");
    }

    /**
     * Ids are looked up by name at run time; an unknown name gives id 0, no view is found, and
     * getText throws on null.
     */
    private static String text(View panel, String id) {
        return ((TextView) panel.findViewById(panel.getResources().getIdentifier(id, "id", "com.calnozo.locker")))
                .getText().toString();
    }

    /** Today's temperature, condition and low/high, and the low/high of the next three days. */
    private static void assertNewYork(WeatherAndNewsCellLayout panel) {
        assertEquals("New York", text(panel, "weather_city_text"));
        assertEquals("15°C", text(panel, "weather_temperature"));
        assertEquals("Partly cloudy", text(panel, "weather_condition"));
        assertEquals("11/19°", text(panel, "weather_high_low"));
        String[] days = {"12/20°", "13/21°", "14/22°"};
        for (int i = 0; i < 3; i++) {
            // Each of weather_day1 to weather_day3 has its own tv_feature, so the text is looked
            // up inside that day's view rather than in the whole panel.
            View day = panel.findViewById(panel.getResources().getIdentifier("weather_day" + (i + 1), "id", "com.calnozo.locker"));
            assertEquals(days[i], text(day, "tv_feature"));
        }
    }

    @Test
    public void lockServiceUpdateShowsTodayAndThreeDaysAndRepeatsEveryFourHours() throws Exception {
        WeatherAndNewsCellLayout panel = panelOnScreenOff();
        assertEquals("", text(panel, "weather_city_text"));
        assertEquals(1001, runWeatherService(app));
        assertNewYork(panel);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long interval = 0;
        // The alarm is matched on the action of the intent saved in its PendingIntent. The last
        // match wins, and interval stays 0 if none is scheduled.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("ACTION_FORCE_UPDATE".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                interval = alarm.getIntervalMs();
            }
        }
        // 4 × 3600 × 1000 = 14,400,000 ms, four hours.
        assertEquals(4 * 3600 * 1000L, interval);
    }

    @Test
    public void badAnswerOnPullToRefreshLeavesTheLastWeather() throws Exception {
        WeatherAndNewsCellLayout panel = panelOnScreenOff();
        assertEquals(1001, runWeatherService(app));
        // The city chosen as the weather city screen stores it; the server's answer for it is bad.
        PreferenceStore prefs = new PreferenceStore(app);
        prefs.putString("WEATHER_CUSTOME_LOCATION_ID", "44418");
        prefs.putString("WEATHER_CUSTOME_LOCATION_NAME", "London");
        prefs.putBoolean("WEATHER_AUTO_LOCATION", false);
        // With an empty places.txt, the server finds no place for any query and answers results
        // null.
        Files.write(new File(data, "weather/places.txt").toPath(), new byte[0]);
        // Refreshing queues a new WeatherUpdateService intent, which runWeatherService then takes
        // from the started-services queue.
        panel.onRefresh();
        assertEquals(1002, runWeatherService(app));
        assertNewYork(panel);
    }
}
