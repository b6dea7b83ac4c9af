package com.calnozo.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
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
import com.calnozo.locker.config.Servers;
import com.calnozo.locker.prefs.DownloadStore;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.ui.ImageCountdownDialog;
import com.calnozo.locker.ui.lockscreen.SlidingMyLoverCellLayout;
import com.calnozo.locker.ui.lockscreen.SlidingMyNameCellLayout;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.ConfigUpdater;
import com.calnozo.locker.utils.RequestManager;
import com.calnozo.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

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
        server = new StubServer(data.toFile());
        server.start(0);
        Servers.host = server.getBaseUrl();
        RequestManager.getInstance().release();
        // The settings singleton outlives each test's Application: start with the locker off.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("ACTIVE_LOCKER_START", false);
    }

    @After
    public void stopServer() throws Exception {
        RequestManager.getInstance().release();
        Servers.host = null;
        server.stop();
        try (Stream<Path> files = Files.walk(data)) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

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
        main.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LockStyleFragment) {
                return (LockStyleFragment) fragment;
            }
        }
        throw new AssertionError("no lock-styles tab");
    }

    private static PickerAdapter grid(LockStyleFragment tab) {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        return (PickerAdapter) list.getAdapter();
    }

    @Test
    public void gridPagesTheCatalogueWithTheActivationCardFirst() throws Exception {
        LockStyleFragment tab = stylesTab(startMain());
        PickerAdapter adapter = grid(tab);
        waitFor(() -> adapter.getItems() != null && adapter.getItems().size() > 0);
        List<?> items = adapter.getItems();
        // The locker is off: index 0 is the card that offers to turn it on, then the first page of ten.
        assertTrue(((LockStyle) items.get(0)).isSelected());
        assertEquals(11, items.size());
        assertEquals("style01", ((LockStyle) items.get(1)).getId());
        tab.onLoadMore();
        waitFor(() -> "style11".equals(((LockStyle) adapter.getItems().get(0)).getId()));
        assertEquals(2, adapter.getItems().size());
    }

    @Test
    public void activationCardTurnsTheLockerOn() throws Exception {
        LockStyleFragment tab = stylesTab(startMain());
        PickerAdapter adapter = grid(tab);
        waitFor(() -> adapter.getItems() != null && adapter.getItems().size() > 0);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.configStore.getBoolean("ACTIVE_LOCKER_START"));
        assertEquals("style01", ((LockStyle) adapter.getItems().get(0)).getId());
    }

    /** The system's part of a download: fetch the link into the request's destination and announce the end. */
    private static void completeDownload(Context app, LockStyle style) throws Exception {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        assertEquals(1, shadow.getRequestCount());
        android.database.Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToNext();
        long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        queued.close();
        DownloadManager.Request request = shadow.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        assertEquals(style.getName(), shadowRequest.getUri().toString());
        File zip = new File(shadowRequest.getDestination().getPath());
        zip.getParentFile().mkdirs();
        try (InputStream in = new URL(style.getName()).openStream(); OutputStream out = new FileOutputStream(zip)) {
            in.transferTo(out);
        }
        shadowRequest.setTotalSize(zip.length());
        shadowRequest.setBytesSoFar(zip.length());
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void tappedStyleIsDownloadedUnzippedAndStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = startMain();
        LockStyleFragment tab = stylesTab(main);
        PickerAdapter adapter = grid(tab);
        waitFor(() -> adapter.getItems() != null && adapter.getItems().size() > 0);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        LockStyle style = (LockStyle) adapter.getItems().get(1);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        completeDownload(app, style);

        assertEquals(8, style.getCount());
        StyleItem stored = null;
        for (StyleItem item : new StyleDao(app).getAll()) {
            if (style.getName().equals(item.downloadUrl)) {
                stored = item;
            }
        }
        assertNotNull(stored);
        assertEquals(4, stored.style);
        assertTrue(new File(stored.filePath, "style.json").exists());

        // Tapping the downloaded style (past the 400 ms double-tap guard) opens the online editor on
        // its folder; saving applies style 4.
        Thread.sleep(500);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LockOnlineStyleActivity.class.getName(), editor.getComponent().getClassName());
        LockOnlineStyleActivity online = Robolectric.buildActivity(LockOnlineStyleActivity.class, editor).setup().get();
        online.findViewById(R.id.loadwallpaper).performClick();
        waitFor(online::isFinishing);
        assertEquals(4, tab.configStore.getInt("MAIN_SCREEN_STYLE"));
        boolean changed = false;
        for (Intent sent : shadowOf((android.app.Application) app).getBroadcastIntents()) {
            changed |= "com.calnozo.locker.action.ACTION_CHANGE_MYPHOTO".equals(sent.getAction());
        }
        assertTrue(changed);
        // The editor's result marks the style's row applied.
        shadowOf(main).receiveResult(editor, android.app.Activity.RESULT_OK, shadowOf(online).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        for (StyleItem item : new StyleDao(app).getAll()) {
            assertEquals(item.id == stored.id ? 1 : 0, item.selected);
        }
    }

    @Test
    public void myNameEditorSavesTextAndColourForTheLockScreenCell() {
        Context app = RuntimeEnvironment.getApplication();
        LockMyNameStyleActivity editor = Robolectric.buildActivity(LockMyNameStyleActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.mayname)).setText("  Ada  ");
        editor.setCurrentTab(2);
        editor.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PreferenceStore prefs = new PreferenceStore(app);
        int colour = app.getResources().getColor(AppConstants.fontNameIds[2]);
        assertEquals("Ada", prefs.getString("MYNAME_TEXT", null));
        assertEquals(colour, prefs.getInt("MYNAME_COLOR", 0));
        assertEquals(1, SettingsStore.getInstance(app).getInt("MAIN_SCREEN_STYLE"));
        assertTrue(editor.isFinishing());

        prefs.putBoolean("MY_NAME_CHANGE", true);
        View screen = LayoutInflater.from(app).inflate(R.layout.layout_for_sliding_puzzle_screen, null);
        TextView name = (TextView) findCell(screen, SlidingMyNameCellLayout.class).findViewById(R.id.name_text);
        assertEquals("Ada", name.getText().toString());
        assertEquals(colour, name.getCurrentTextColor());
    }

    private static View findCell(View view, Class<?> type) {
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
    public void gridMenuOpensTheLocalListWhichAppliesAndRemovesStyles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = startMain();
        LockStyleFragment tab = stylesTab(main);
        PickerAdapter adapter = grid(tab);
        waitFor(() -> adapter.getItems() != null && adapter.getItems().size() > 0);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        LockStyle style = (LockStyle) adapter.getItems().get(1);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        completeDownload(app, style);

        tab.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_actions_mywallpapar));
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, opened.requestCode);
        assertEquals(LocalMainScreenStyleActivity.class.getName(), opened.intent.getComponent().getClassName());

        LocalMainScreenStyleActivity local = Robolectric.buildActivity(LocalMainScreenStyleActivity.class, opened.intent).setup().get();
        GridView grid = (GridView) local.findViewById(R.id.local_style_grid);
        shadowOf(grid).populateItems();
        // The four built-in styles the tab seeded, then the downloaded one; a tap applies the third.
        assertEquals(5, grid.getAdapter().getCount());
        grid.getChildAt(2).findViewById(R.id.image_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SettingsStore.getInstance(app).getInt("MAIN_SCREEN_STYLE"));
        for (StyleItem item : new StyleDao(app).getAll()) {
            assertEquals(item.style == 2 ? 1 : 0, item.selected);
        }

        // In edit mode the downloaded style's delete icon removes its row and folder; the grid
        // offers its download again.
        Thread.sleep(500);
        local.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_local_style_edit));
        shadowOf(grid).populateItems();
        String folder = ((StyleItem) grid.getAdapter().getItem(4)).filePath;
        grid.getChildAt(4).findViewById(R.id.delete_image).performClick();
        assertEquals(4, new StyleDao(app).getAll().size());
        assertFalse(new File(folder).exists());
        assertFalse(new DownloadStore(app).isDownloaded(style.getName(), false));
    }

    @Test
    public void configurationWithNewStylesStoresThreePreviewsAndAnnouncesThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Preferences prefs = new Preferences(app);
        prefs.setString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_ONE", "old");
        ConfigUpdater.fetchConfiguration(app);
        waitFor(() -> !"old".equals(prefs.getString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_ONE", "old")));
        assertTrue(prefs.getString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_THREE", "").startsWith(server.getBaseUrl()));
        Intent shown = null;
        for (Intent sent : shadowOf((android.app.Application) app).getBroadcastIntents()) {
            if ("com.calnozo.locker.action.ACTION_SHOW_APP_MESSAGE".equals(sent.getAction())) {
                shown = sent;
            }
        }
        assertNotNull(shown);
        assertEquals(6, shown.getIntExtra("EXTRA_MESSAGE_TYPE", 0));
    }

    @Test
    public void puzzleLoverAndSlideEditorsSaveTheirKeysAndStyle() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceStore prefs = new PreferenceStore(app);
        SettingsStore settings = SettingsStore.getInstance(app);
        int colour = app.getResources().getColor(AppConstants.fontNameIds[3]);

        LockPuzzleStyleActivity puzzle = Robolectric.buildActivity(LockPuzzleStyleActivity.class).setup().get();
        ((EditText) puzzle.findViewById(R.id.mayname)).setText("Puzzle");
        puzzle.setCurrentTab(3);
        puzzle.findViewById(R.id.btn_save).performClick();
        assertEquals("Puzzle", prefs.getString("PUZZLE_TEXT", null));
        assertEquals(colour, prefs.getInt("PUZZLE_COLOR", 0));
        assertEquals(3, settings.getInt("MAIN_SCREEN_STYLE"));

        LockMyLoverStyleActivity lover = Robolectric.buildActivity(LockMyLoverStyleActivity.class).setup().get();
        ((EditText) lover.findViewById(R.id.mayname)).setText(" Bo ");
        lover.setCurrentTab(3);
        lover.findViewById(R.id.btn_save).performClick();
        assertEquals("Bo", prefs.getString("MYLOVER_TEXT", null));
        assertEquals(colour, prefs.getInt("MYLOVER_COLOR", 0));
        assertEquals(2, settings.getInt("MAIN_SCREEN_STYLE"));
        prefs.putBoolean("LOVER_NAME_CHANGE", true);
        View screen = LayoutInflater.from(app).inflate(R.layout.layout_for_sliding_pic_screen, null);
        TextView loverName = (TextView) findCell(screen, SlidingMyLoverCellLayout.class).findViewById(R.id.lover_name_text);
        assertEquals("Bo", loverName.getText().toString());
        assertEquals(colour, loverName.getCurrentTextColor());

        LockSlideStyleActivity slide = Robolectric.buildActivity(LockSlideStyleActivity.class).setup().get();
        ((EditText) slide.findViewById(R.id.slide_style_input_text)).setText("Slide me");
        slide.onColorSelected(0xff00ff00);
        slide.findViewById(R.id.save_button).performClick();
        assertEquals("Slide me", prefs.getString("SLIDE_TEXT", null));
        assertEquals(0xff00ff00, prefs.getInt("SLIDE_COLOR", 0));
        assertEquals(0, settings.getInt("MAIN_SCREEN_STYLE"));

        int changes = 0;
        for (Intent sent : shadowOf((android.app.Application) app).getBroadcastIntents()) {
            changes += "com.calnozo.locker.action.ACTION_CHANGE_MYPHOTO".equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(2, changes);
    }

    @Test
    public void withAdsOnTheCountdownDialogRunsBeforeTheDownload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new PreferenceStore(app).putBoolean("style_show_ad", true);
        LockStyleFragment tab = stylesTab(startMain());
        PickerAdapter adapter = grid(tab);
        waitFor(() -> adapter.getItems() != null && adapter.getItems().size() > 0);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown instanceof ImageCountdownDialog && countdown.isShowing());
        assertEquals(0, downloads.getRequestCount());
        // Nine one-second ticks end the countdown, which closes the dialog and starts the download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(countdown.isShowing());
        assertEquals(1, downloads.getRequestCount());
    }
}
