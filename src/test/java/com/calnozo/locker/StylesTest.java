/*
 * Exercises the lock-styles tab end to end. It covers the online grid paged from the StubServer,
 * the download the system's DownloadManager carries out, the unzipped style stored through
 * StyleDao, and the editors for the online, My Name, My Lover, Puzzle and Slide styles. The tests
 * finish downloads themselves through ShadowDownloadManager, fetching the zip from the server and
 * broadcasting completion, then read the results back from StyleDao, PreferenceStore and
 * SettingsStore. The helpers build on each other in order: startMain, then stylesTab, then grid or
 * the local list, then an editor. Network replies arrive off the main thread, so waitFor
 * alternates idling the main looper with short sleeps.
 */
package com.calnozo.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.activity.lockstyle.LocalMainScreenStyleActivity;
import com.calnozo.locker.activity.lockstyle.LockMyLoverStyleActivity;
import com.calnozo.locker.activity.lockstyle.LockMyNameStyleActivity;
import com.calnozo.locker.activity.lockstyle.LockOnlineStyleActivity;
import com.calnozo.locker.activity.lockstyle.LockPuzzleStyleActivity;
import com.calnozo.locker.activity.lockstyle.LockSlideStyleActivity;
import com.calnozo.locker.activity.lockstyle.LockStyleFragment;
import com.calnozo.locker.activity.lockstyle.model.LockStyle;
import com.calnozo.locker.activity.lockstyle.picker.PickerAdapter;
import com.calnozo.locker.activity.lockstyle.storage.StyleDao;
import com.calnozo.locker.activity.lockstyle.storage.StyleItem;
import com.calnozo.locker.custom.CropOnLinePictureActivity;
import com.calnozo.locker.prefs.DownloadStore;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.ui.ImageCountdownDialog;
import com.calnozo.locker.ui.lockscreen.SlidingMyLoverCellLayout;
import com.calnozo.locker.ui.lockscreen.SlidingMyNameCellLayout;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ConfigUpdater;
import com.calnozo.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

/** The lock-styles tab: its online grid, the downloads it starts and the editors it opens. */
@RunWith(RobolectricTestRunner.class)
public class StylesTest {

    private StubServer server;
    private Path data;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempDirectory("styles-data");
        server = Fixtures.serve(data.toFile());
        // The settings singleton outlives each test's Application: start with the locker off.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("ACTIVE_LOCKER_START", false);
    }

    @After
    public void stopServer() throws Exception {
        Fixtures.stopServing(server, data);
    }

    /**
     * Polls up to 500 rounds of 20 ms, about ten seconds in all. The final check is asserted, so a
     * timeout fails here rather than at a later, less clear assertion.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static LockStyleFragment stylesTab(MainActivity main) {
        // Page 0 is the lock-styles tab. Idling afterwards lets its fragment be attached before it
        // is looked up.
        main.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LockStyleFragment) {
                return (LockStyleFragment) fragment;
            }
        }
        throw new AssertionError("no lock-styles tab");
    }

    /** The tab's grid, once its first page is in. */
    private static PickerAdapter grid(LockStyleFragment tab) throws InterruptedException {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        PickerAdapter adapter = (PickerAdapter) list.getAdapter();
        // The grid starts empty and fills from the network, so this waits for the first page to
        // arrive.
        waitFor(() -> adapter.getItems() != null && adapter.getItems().size() > 0);
        return adapter;
    }

    @Test
    public void gridPagesTheCatalogueWithTheActivationCardFirst() throws Exception {
        LockStyleFragment tab = stylesTab(startMain());
        PickerAdapter adapter = grid(tab);
        List<?> items = adapter.getItems();
        // The locker is off: index 0 is the card that offers to turn it on, then the first page of ten.
        assertTrue(((LockStyle) items.get(0)).isSelected());
        assertEquals(11, items.size());
        assertEquals("style01", ((LockStyle) items.get(1)).getId());
        tab.onLoadMore();
        // The next page is appended after the first, behind the same card.
        waitFor(() -> adapter.getItems().size() == 13);
        assertTrue(((LockStyle) adapter.getItems().get(0)).isSelected());
        assertEquals("style11", ((LockStyle) adapter.getItems().get(11)).getId());
    }

    @Test
    public void activationCardTurnsTheLockerOn() throws Exception {
        LockStyleFragment tab = stylesTab(startMain());
        PickerAdapter adapter = grid(tab);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        // Tapping the card turns the locker on; the card then drops out, which moves style01 to
        // index 0.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.configStore.getBoolean("ACTIVE_LOCKER_START"));
        assertEquals("style01", ((LockStyle) adapter.getItems().get(0)).getId());
    }

    /** Taps the grid's first style; returns it. */
    private static LockStyle tapFirstStyle(LockStyleFragment tab) throws InterruptedException {
        // Storage is reported as mounted before the tap, and the download the tap starts relies on
        // that.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Index 1 is the first style, after the activation card. The tap goes to the image frame
        // inside its row.
        LockStyle style = (LockStyle) grid(tab).getItems().get(1);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return style;
    }

    /**
     * Taps the grid's first style, then does the system's part of the download: fetches the link
     * into the request's destination and announces the end.
     */
    private static LockStyle downloadFirstStyle(LockStyleFragment tab) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LockStyle style = tapFirstStyle(tab);
        // The two-second check finds it pending; the system finishes it while the grid is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        // Exactly one request must be queued. Its id is read from the manager's query so the
        // request itself can be fetched.
        assertEquals(1, shadow.getRequestCount());
        android.database.Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToNext();
        long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        queued.close();
        DownloadManager.Request request = shadow.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        // The request must be for the style's link, and its destination is where the test writes
        // the real zip.
        assertEquals(style.getName(), shadowRequest.getUri().toString());
        File zip = new File(shadowRequest.getDestination().getPath());
        // mkdirs is called because the destination's folder may not exist yet.
        zip.getParentFile().mkdirs();
        try (InputStream in = new URL(style.getName()).openStream(); OutputStream out = new FileOutputStream(zip)) {
            in.transferTo(out);
        }
        // Sizes and status are set the way a finished download reports them, before the completion
        // broadcast goes out.
        shadowRequest.setTotalSize(zip.length());
        shadowRequest.setBytesSoFar(zip.length());
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Stored as soon as the system announces the end, before the next check.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return style;
    }

    @Test
    public void tappedStyleIsDownloadedUnzippedAndStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = startMain();
        LockStyleFragment tab = stylesTab(main);
        LockStyle style = downloadFirstStyle(tab);

        assertEquals(8, style.getCount());
        StyleItem stored = null;
        for (StyleItem item : new StyleDao(app).getAll()) {
            // The stored row is matched by its download URL, which equals the grid's link.
            if (style.getName().equals(item.downloadUrl)) {
                stored = item;
            }
        }
        assertNotNull(stored);
        assertEquals(4, stored.style);
        // A style.json in the row's folder shows the zip was unpacked there.
        assertTrue(new File(stored.filePath, "style.json").exists());

        // Tapping the downloaded style (past the 400 ms double-tap guard) opens the online editor on
        // its folder.
        Thread.sleep(500);
        tapFirstStyle(tab);
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LockOnlineStyleActivity.class.getName(), editor.getComponent().getClassName());
        LockOnlineStyleActivity online = Robolectric.buildActivity(LockOnlineStyleActivity.class, editor).setup().get();
        // A tap on the photo slot in the middle picks a gallery picture, which the crop screen
        // writes into the slot's photo file.
        View shape = online.findViewById(R.id.layout_main);
        // A bare ACTION_UP at the centre of the shape counts as the tap on the middle photo slot.
        shape.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, shape.getWidth() / 2f, shape.getHeight() / 2f, 0));
        Intent pick = shadowOf(online).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries the picture from PasswordPictureTest.pickedPicture, and the
        // editor answers it by starting the crop screen.
        shadowOf(online).receiveResult(pick, Activity.RESULT_OK, PasswordPictureTest.pickedPicture(online));
        Intent cropIntent = shadowOf(online).getNextStartedActivity();
        CropOnLinePictureActivity crop = Robolectric.buildActivity(CropOnLinePictureActivity.class, cropIntent).setup().get();
        // Each time the condition is checked it clicks save again and then asks whether the crop
        // screen has finished, so a save tried too early is simply repeated.
        PasswordPictureTest.waitFor(() -> {
            crop.findViewById(R.id.btn_save).performClick();
            return crop.isFinishing();
        });
        assertTrue(new File(stored.filePath, "photo_0.png").exists());
        // The crop intent itself is passed back as the result data.
        shadowOf(online).receiveResult(cropIntent, Activity.RESULT_OK, cropIntent);

        // Saving applies style 4 with the shaped photo.
        online.findViewById(R.id.loadwallpaper).performClick();
        waitFor(online::isFinishing);
        assertEquals(4, tab.configStore.getInt("MAIN_SCREEN_STYLE"));
        assertTrue(new File(AppUtils.getOnlinePicPath(app)).exists());
        // So far there is exactly one ACTION_CHANGE_MYPHOTO broadcast, the one from this save.
        assertEquals(1, changes());
        // The editor's result marks the style's row applied.
        shadowOf(main).receiveResult(editor, Activity.RESULT_OK, shadowOf(online).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        for (StyleItem item : new StyleDao(app).getAll()) {
            // Only the stored row has selected set to 1; every other row must be 0.
            assertEquals(item.id == stored.id ? 1 : 0, item.selected);
        }
    }

    /** How many times the main cell was told its style changed. */
    private static int changes() {
        int changes = 0;
        // Counts every broadcast sent in the test so far, not just those since the last call.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            changes += "com.calnozo.locker.action.ACTION_CHANGE_MYPHOTO".equals(sent.getAction()) ? 1 : 0;
        }
        return changes;
    }

    /** The grid's menu opens the local list (request 2). */
    private static LocalMainScreenStyleActivity openLocalList(MainActivity main, LockStyleFragment tab) {
        // Calls the fragment's menu handler directly with a RoboMenuItem instead of opening the
        // menu.
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_actions_mywallpapar));
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, opened.requestCode);
        return Robolectric.buildActivity(LocalMainScreenStyleActivity.class, opened.intent).setup().get();
    }

    /** Taps a style of the local list (past the 400 ms double-tap guard); returns the editor it opened. */
    private static Intent tapLocalStyle(LocalMainScreenStyleActivity local, int position) throws InterruptedException {
        Thread.sleep(500);
        GridView grid = (GridView) local.findViewById(R.id.local_style_grid);
        // populateItems makes the GridView create its child views, which getChildAt below needs.
        shadowOf(grid).populateItems();
        grid.getChildAt(position).findViewById(R.id.image_frame).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(local).getNextStartedActivityForResult();
        // Editors are started for a result with request code 5.
        assertEquals(5, editor.requestCode);
        return editor.intent;
    }

    private static <T extends Activity> T startEditor(Class<T> type, LocalMainScreenStyleActivity local, int position) throws InterruptedException {
        return Robolectric.buildActivity(type, tapLocalStyle(local, position)).setup().get();
    }

    @Test
    public void myNameEditorSavesTextColourAndBorderForTheLockScreenCell() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = startMain();
        LockMyNameStyleActivity editor = startEditor(LockMyNameStyleActivity.class, openLocalList(main, stylesTab(main)), 1);
        ((EditText) editor.findViewById(R.id.mayname)).setText("  Ada  ");
        // setCurrentTab(2) pairs with the colour fontNameIds[2] in the checks below. The padded
        // name typed above is stored trimmed, as Ada.
        editor.setCurrentTab(2);
        // The last tab holds the border and blur rows; a tap on the border row turns it on.
        ViewPager pager = (ViewPager) editor.findViewById(R.id.photofun_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the border row's wrapper turns the border on.
        editor.findViewById(R.id.brightness_auto_wrapper).performClick();
        editor.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PreferenceStore prefs = new PreferenceStore(app);
        int colour = app.getResources().getColor(AppConstants.fontNameIds[2]);
        assertEquals("Ada", prefs.getString("MYNAME_TEXT", null));
        assertEquals(colour, prefs.getInt("MYNAME_COLOR", 0));
        assertTrue(prefs.getBoolean("MYNAME_SHOW_BORDER", false));
        // This editor's save sets the main-screen style to 1.
        assertEquals(1, SettingsStore.getInstance(app).getInt("MAIN_SCREEN_STYLE"));
        assertTrue(editor.isFinishing());

        // The flag is set before the puzzle screen layout is inflated, and that layout's name cell
        // must show the saved text and colour.
        prefs.putBoolean("MY_NAME_CHANGE", true);
        View screen = LayoutInflater.from(app).inflate(R.layout.layout_for_sliding_puzzle_screen, null);
        TextView name = (TextView) findCell(screen, SlidingMyNameCellLayout.class).findViewById(R.id.name_text);
        assertEquals("Ada", name.getText().toString());
        assertEquals(colour, name.getCurrentTextColor());
    }

    private static View findCell(View view, Class<?> type) {
        // Searches depth-first and returns the first match in child order, or null when no view in
        // the tree has the type.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findCell(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void localListAppliesThroughTheEditorsRemovesAndShares() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = startMain();
        LockStyleFragment tab = stylesTab(main);
        LockStyle style = downloadFirstStyle(tab);
        LocalMainScreenStyleActivity local = openLocalList(main, tab);
        GridView grid = (GridView) local.findViewById(R.id.local_style_grid);
        // The four built-in styles the tab seeded, then the downloaded one. A tap on the third opens
        // the My Lover editor; its save applies style 2 and the list marks the row.
        assertEquals(5, grid.getAdapter().getCount());
        Intent loverIntent = tapLocalStyle(local, 2);
        LockMyLoverStyleActivity lover = Robolectric.buildActivity(LockMyLoverStyleActivity.class, loverIntent).setup().get();
        ((EditText) lover.findViewById(R.id.mayname)).setText(" Bo ");
        // The padded Bo is stored trimmed, and setCurrentTab(3) pairs with fontNameIds[3] below.
        lover.setCurrentTab(3);
        lover.findViewById(R.id.btn_save).performClick();
        // The editor's result goes to the local list, which marks the style-2 row as selected.
        shadowOf(local).receiveResult(loverIntent, Activity.RESULT_OK, shadowOf(lover).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SettingsStore.getInstance(app).getInt("MAIN_SCREEN_STYLE"));
        // Every row with style 2 is selected and all others are not.
        for (StyleItem item : new StyleDao(app).getAll()) {
            assertEquals(item.style == 2 ? 1 : 0, item.selected);
        }
        PreferenceStore prefs = new PreferenceStore(app);
        int colour = app.getResources().getColor(AppConstants.fontNameIds[3]);
        assertEquals("Bo", prefs.getString("MYLOVER_TEXT", null));
        assertEquals(colour, prefs.getInt("MYLOVER_COLOR", 0));
        // The flag is set before the picture screen layout is inflated, and that layout's lover
        // cell must show Bo in the chosen colour.
        prefs.putBoolean("LOVER_NAME_CHANGE", true);
        View screen = LayoutInflater.from(app).inflate(R.layout.layout_for_sliding_pic_screen, null);
        TextView loverName = (TextView) findCell(screen, SlidingMyLoverCellLayout.class).findViewById(R.id.lover_name_text);
        assertEquals("Bo", loverName.getText().toString());
        assertEquals(colour, loverName.getCurrentTextColor());

        // In edit mode the downloaded style's delete icon removes its row and folder; the grid
        // offers its download again.
        Thread.sleep(500);
        // Edit mode puts a delete icon on each row; populateItems rebuilds the children after the
        // switch.
        local.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_local_style_edit));
        shadowOf(grid).populateItems();
        // Position 4 is the downloaded style. Its folder is read before the delete so the test can
        // check afterwards that it is gone.
        String folder = ((StyleItem) grid.getAdapter().getItem(4)).filePath;
        grid.getChildAt(4).findViewById(R.id.delete_image).performClick();
        assertEquals(4, new StyleDao(app).getAll().size());
        assertFalse(new File(folder).exists());
        // DownloadStore no longer lists the link, so the grid would offer the download again.
        assertFalse(new DownloadStore(app).isDownloaded(style.getName(), false));

        // The menu's share panel hands the app picked there to ShareTask.
        shadowOf(local).clearNextStartedActivities();
        // The started list was just cleared, so the send intent read below is the only one left.
        local.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_local_style_share));
        GridView apps = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        shadowOf(apps).populateItems();
        // Picks the second app of the panel, at position 1.
        apps.performItemClick(apps.getChildAt(1), 1, 1);
        // The send intent arrives some time after the click, so the test polls for it.
        waitFor(() -> shadowOf(local).peekNextStartedActivity() != null);
        Intent shared = shadowOf(local).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The component's package is the app picked in the panel.
        assertEquals("com.tencent.mm", shared.getComponent().getPackageName());
    }

    @Test
    public void configurationWithNewStylesStoresThreePreviewsAndAnnouncesThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Preferences prefs = new Preferences(app);
        // A known old value lets the wait below tell when the configuration has been stored.
        prefs.setString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_ONE", "old");
        ConfigUpdater.fetchConfiguration(app);
        waitFor(() -> !"old".equals(prefs.getString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_ONE", "old")));
        // The third preview link points at the local server.
        assertTrue(prefs.getString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_THREE", "").startsWith(server.getBaseUrl()));
        Intent shown = null;
        // Keeps the last ACTION_SHOW_APP_MESSAGE broadcast, whose message type must be 6.
        for (Intent sent : shadowOf((android.app.Application) app).getBroadcastIntents()) {
            if ("com.calnozo.locker.action.ACTION_SHOW_APP_MESSAGE".equals(sent.getAction())) {
                shown = sent;
            }
        }
        assertNotNull(shown);
        assertEquals(6, shown.getIntExtra("EXTRA_MESSAGE_TYPE", 0));
    }

    @Test
    public void puzzleAndSlideEditorsSaveTheirKeysAndStyle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceStore prefs = new PreferenceStore(app);
        SettingsStore settings = SettingsStore.getInstance(app);
        MainActivity main = startMain();
        LocalMainScreenStyleActivity local = openLocalList(main, stylesTab(main));

        // Position 3 of the local list opens the puzzle editor.
        LockPuzzleStyleActivity puzzle = startEditor(LockPuzzleStyleActivity.class, local, 3);
        ((EditText) puzzle.findViewById(R.id.mayname)).setText("Puzzle");
        puzzle.setCurrentTab(3);
        puzzle.findViewById(R.id.btn_save).performClick();
        assertEquals("Puzzle", prefs.getString("PUZZLE_TEXT", null));
        assertEquals(app.getResources().getColor(AppConstants.fontNameIds[3]), prefs.getInt("PUZZLE_COLOR", 0));
        assertEquals(3, settings.getInt("MAIN_SCREEN_STYLE"));
        // Only this save has broadcast a change since the test began.
        assertEquals(1, changes());

        // Position 0 opens the slide editor; tapLocalStyle sleeps past the double-tap guard again
        // first.
        LockSlideStyleActivity slide = startEditor(LockSlideStyleActivity.class, local, 0);
        ((EditText) slide.findViewById(R.id.slide_style_input_text)).setText("Slide me");
        // The colour is set through the picker's callback rather than through the picker's views.
        slide.onColorSelected(0xff00ff00);
        slide.findViewById(R.id.save_button).performClick();
        assertEquals("Slide me", prefs.getString("SLIDE_TEXT", null));
        assertEquals(0xff00ff00, prefs.getInt("SLIDE_COLOR", 0));
        assertEquals(0, settings.getInt("MAIN_SCREEN_STYLE"));
        assertTrue(slide.isFinishing());
    }

    @Test
    public void withAdsOnTheCountdownDialogRunsBeforeTheDownload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With this flag on, the tap shows ImageCountdownDialog and holds the download back.
        new PreferenceStore(app).putBoolean("style_show_ad", true);
        tapFirstStyle(stylesTab(startMain()));

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown instanceof ImageCountdownDialog && countdown.isShowing());
        // No download request exists while the countdown is running.
        assertEquals(0, downloads.getRequestCount());
        // Nine one-second ticks end the countdown, which closes the dialog and starts the download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(countdown.isShowing());
        assertEquals(1, downloads.getRequestCount());
    }
}
