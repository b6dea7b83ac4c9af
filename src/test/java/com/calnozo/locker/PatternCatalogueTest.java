/*
 * Tests the pattern catalogue reached from the pattern look screen against a stub server that
 * serves a temporary folder, one fresh server per test. Each test opens the catalogue, waits for
 * pages to load by running the main looper, and completes downloads itself: it fetches each
 * pending DownloadManager request from the server, marks it successful and broadcasts completion,
 * while the activity controllers are paused, stopped and restarted the way leaving and coming back
 * would. Results are checked in pattern.db through PatternDao, in the list adapters and in the
 * look screen's pager. It reuses PasswordTest's helpers and store reset.
 */
package com.calnozo.locker;

import static com.calnozo.locker.Fixtures.layOut;
import static com.calnozo.locker.PasswordTest.idle;
import static com.calnozo.locker.PasswordTest.nextStarted;
import static com.calnozo.locker.PasswordTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnozo.locker.activity.HeaderFooterAdapter;
import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.activity.password.pattern.LockPatternActivity;
import com.calnozo.locker.activity.password.pattern.LockPatternManagerActivity;
import com.calnozo.locker.activity.password.pattern.LockPatternPreviewActivity;
import com.calnozo.locker.activity.password.pattern.PatternSortFragment;
import com.calnozo.locker.activity.password.pattern.adapter.PatternRecyclerHolder;
import com.calnozo.locker.activity.password.pattern.db.PatternDao;
import com.calnozo.locker.activity.password.pattern.db.PatternItem;
import com.calnozo.locker.config.Servers;
import com.calnozo.stubserver.StubServer;
import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The pattern catalogue behind the pattern look screen: it pages from the stub server, a download
 * (completed as the system's DownloadManager would) is unzipped into the pattern folder and stored
 * in pattern.db, the preview downloads too, and the sort tab reorders, hides and removes.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternCatalogueTest {

    /**
     * Created in startServer and stopped in stopServer, so every test has its own.
     */
    private StubServer server;
    private Path data;
    /**
     * The look screen's controller is kept so it can be stopped while the manager is shown and
     * restarted after.
     */
    private ActivityController<LockPatternActivity> lookScreen;
    private LockPatternActivity look;
    /**
     * Kept as the request intent so the look screen can be handed the manager's result.
     */
    private Intent managerIntent;
    private ActivityController<LockPatternManagerActivity> managerScreen;
    private LockPatternManagerActivity manager;

    @Before
    public void startServer() throws Exception {
        PasswordTest.forgetTheStoresOfEarlierTests();
        // The server serves this temporary folder, which stopServing gets back afterwards.
        data = Files.createTempDirectory("catalogue-data");
        server = Fixtures.serve(data.toFile());
        // External storage reports as mounted for the download code under test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() throws Exception {
        Fixtures.stopServing(server, data);
    }

    /** Runs the main looper while the server answers, for five seconds at the most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds. The sleep leaves the server thread time
        // to answer, and idle runs the callbacks it posts to the main looper. On timeout it
        // returns quietly and the caller's asserts fail instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(10);
        }
    }

    /** Password tab, pattern style, then the look screen's selection button. */
    private void openCatalogue() throws Exception {
        MainActivity main = PasswordTest.openPasswordTab();
        PasswordTest.tapStyle(main, 1, 0);
        // Builds the look screen from the intent the style tap queued.
        lookScreen = Robolectric.buildActivity(LockPatternActivity.class, nextStarted()).setup();
        look = lookScreen.get();
        idle(300);
        look.findViewById(R.id.btn_selection).performClick();
        managerIntent = nextStarted();
        assertEquals(LockPatternManagerActivity.class.getName(), managerIntent.getComponent().getClassName());
        // The look screen is paused and stopped as it would be behind the manager, which makes the
        // later restart legal.
        lookScreen.pause().stop();
        managerScreen = Robolectric.buildActivity(LockPatternManagerActivity.class, managerIntent).setup();
        manager = managerScreen.get();
        // The first page from the server must be in the adapter before any row is touched.
        waitFor(() -> catalogue().getDataCount() > 0);
    }

    private RecyclerView list() {
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.password_pattern_recycler);
        // Lays the list out again on every call so the RecyclerView creates holders for what is
        // currently in view.
        layOut(list, 480, 800);
        return list;
    }

    private HeaderFooterAdapter<?, ?> catalogue() {
        // Reads the adapter without a new layout, so polling it in waitFor stays cheap.
        return (HeaderFooterAdapter<?, ?>) ((RecyclerView) manager.findViewById(R.id.password_pattern_recycler)).getAdapter();
    }

    private RecyclerView.ViewHolder scrollTo(int position) {
        RecyclerView list = list();
        // Scrolling only takes effect on the next layout, so the list is laid out again before the
        // holder is looked up; the holder is null if the position is still not laid out.
        list.scrollToPosition(position);
        list = list();
        return list.findViewHolderForAdapterPosition(position);
    }

    private PatternRecyclerHolder row(int position) {
        return (PatternRecyclerHolder) scrollTo(position);
    }

    /**
     * Taps a row's download button; the system finishes the download while the person is away
     * from the screen, which reports it when they come back.
     */
    private void downloadAway(int position) throws Exception {
        // The tap queues a DownloadManager request.
        row(position).downloadButton.performClick();
        idle(100);
        // The manager is stopped before the download completes, so completion arrives while it is
        // not in view.
        managerScreen.pause().stop();
        completeDownloads();
        idle(100);
        // Restarting through start and resume is what lets the screen pick up the finished
        // download.
        managerScreen.restart().start().resume();
        idle(100);
    }

    private PatternSortFragment sortTab() {
        for (Fragment fragment : manager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PatternSortFragment) {
                return (PatternSortFragment) fragment;
            }
        }
        throw new AssertionError("no sort tab");
    }

    /**
     * Does the system's part of every pending download: fetches its URL into its destination,
     * marks it successful and announces it.
     */
    private static void completeDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloads.query(new DownloadManager.Query());
        // Walks every request the DownloadManager knows, not only the latest.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
            // Requests already marked successful are skipped, so calling this twice does not fetch
            // a file again.
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            File destination = new File(request.getDestination().getPath());
            destination.getParentFile().mkdirs();
            // Fetches from the stub server into the requested destination, replacing any earlier
            // file.
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            request.setTotalSize(destination.length());
            request.setBytesSoFar(destination.length());
            // Marked successful only after the file is in place, so whatever reacts to the
            // broadcast finds it complete.
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        cursor.close();
    }

    private static PatternItem stored(String url) {
        // A linear scan matching downloadUrl; null when the URL is not stored.
        for (PatternItem item : new PatternDao(RuntimeEnvironment.getApplication()).getAllPatterns()) {
            if (url.equals(item.downloadUrl)) {
                return item;
            }
        }
        return null;
    }

    private static String zipUrl(int number) {
        // The number is padded to two digits: 1 gives pattern01.zip.
        return String.format("%s/files/patterns/pattern%02d.zip", Servers.host, number);
    }

    @Test
    public void theCataloguePagesFromTheServerAndADownloadBecomesALook() throws Exception {
        openCatalogue();
        // The first page holds ten patterns.
        assertEquals(10, catalogue().getDataCount());
        // Scrolling to the footer asks for the next page, which holds the last two.
        scrollTo(10);
        waitFor(() -> catalogue().getDataCount() == 12);
        assertEquals(12, catalogue().getDataCount());
        scrollTo(12);
        // loadFinished is set once a request past the last page comes back empty.
        waitFor(() -> catalogue().loadFinished);
        assertTrue(catalogue().loadFinished);
        assertEquals(12, catalogue().getDataCount());

        downloadAway(0);
        PatternItem item = stored(zipUrl(1));
        assertNotNull(item);
        // The stored row keeps the resource type and order the app assigned; order 4 follows the
        // four bundled looks.
        assertEquals(1002, item.resourceType);
        assertEquals(4, item.order);
        // The zip was unpacked into the item's folder.
        assertTrue(new File(item.filePath, "normal_1.png").isFile());
        assertEquals(5, new PatternDao(manager).getAllPatterns().size());

        // Back on the look screen the download is a fifth look.
        manager.finish();
        // The manager has finished, so the look screen comes back to the front and receives its
        // result.
        lookScreen.restart().start();
        shadowOf(look).receiveResult(managerIntent, Activity.RESULT_OK, null);
        idle(300);
        assertEquals(5, ((ViewPager) look.findViewById(R.id.vpager)).getAdapter().getCount());
    }

    @Test
    public void aDownloadStillPendingAtTheFirstCheckIsStoredOnTheFirstOpening() throws Exception {
        openCatalogue();
        // Row 2 is the third pattern, pattern03.zip.
        row(2).downloadButton.performClick();
        // The one-second check finds it pending; the system finishes it while the list is shown.
        idle(1500);
        completeDownloads();
        idle(100);
        // The row is stored when the completion comes in later, without leaving the list.
        assertNotNull(stored(zipUrl(3)));
    }

    @Test
    public void thePreviewShowsAPatternAndDownloadsIt() throws Exception {
        openCatalogue();
        // Tapping a row's removeArea opens the preview for that pattern.
        row(1).removeArea.performClick();
        Intent previewIntent = nextStarted();
        managerScreen.pause().stop();
        LockPatternPreviewActivity preview = start(LockPatternPreviewActivity.class, previewIntent);
        // Row 1 is the second pattern on the server.
        assertEquals("pattern02", ((TextView) preview.findViewById(R.id.pattern_title)).getText().toString());

        // Applying starts the same download the row's button would.
        preview.findViewById(R.id.action_apply).performClick();
        completeDownloads();
        idle(100);
        assertNotNull(stored(zipUrl(2)));

        // Finishing sets the result now, so it can be read straight away.
        preview.finish();
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(DownloadManager.STATUS_SUCCESSFUL,
                ((com.calnozo.locker.activity.password.pattern.download.PatternItem)
                        result.getSerializableExtra("EXTRA_PATTERN_INFO")).getState());
    }

    @Test
    public void theSortTabReordersHidesAndRemoves() throws Exception {
        openCatalogue();
        downloadAway(0);
        assertNotNull(stored(zipUrl(1)));
        PatternSortFragment sort = sortTab();
        DragSortListView rows = (DragSortListView) sort.getView().findViewById(R.id.password_pattern_sort_list);
        // Four bundled looks plus the download.
        assertEquals(5, rows.getAdapter().getCount());

        // Hide the first built-in look: stored at once.
        layOut(rows, 480, 800);
        // The switch writes openState to the database at once, without waiting for the manager to
        // finish.
        rows.getChildAt(0).findViewById(R.id.pattern_item_switch).performClick();
        List<PatternItem> all = new PatternDao(manager).getAllPatterns();
        assertEquals(0, all.get(0).openState);

        // Move the download to the top; redrawing the rows leaves every open state as it was, and
        // the order is stored when the manager finishes.
        sort.drop(4, 0);
        layOut(rows, 480, 800);
        // The new order is written when the manager finishes.
        manager.finish();
        all = new PatternDao(manager).getAllPatterns();
        assertEquals(zipUrl(1), all.get(0).downloadUrl);
        assertEquals(0, stored(zipUrl(1)).order);
        lookScreen.restart().start();
        shadowOf(look).receiveResult(managerIntent, Activity.RESULT_OK, null);
        idle(300);
        // The pager shows only the open looks.
        assertEquals(openLooksBesideTheHiddenOne(), ((ViewPager) look.findViewById(R.id.vpager)).getAdapter().getCount());

        // Removing the download deletes its row.
        rows.removeItem(0);
        idle(1000);
        assertEquals(null, stored(zipUrl(1)));
        assertEquals(4, new PatternDao(manager).getAllPatterns().size());
        assertEquals(4, rows.getAdapter().getCount());
        layOut(rows, 480, 800);
        // Three open looks remain beside the hidden one.
        assertEquals(3, openLooksBesideTheHiddenOne());
    }

    /** Checks that only the look stored second (order 1) is switched off, and counts the open ones. */
    private int openLooksBesideTheHiddenOne() {
        int open = 0;
        for (PatternItem item : new PatternDao(manager).getAllPatterns()) {
            // After the download moved to the top, the hidden bundled look stands at order 1, so
            // only that one must read 0.
            assertEquals(item.title, item.order == 1 ? 0 : 1, item.openState);
            open += item.openState;
        }
        return open;
    }
}
