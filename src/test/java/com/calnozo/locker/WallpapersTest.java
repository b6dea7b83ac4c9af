/*
 * Drives the wallpaper screens under Robolectric against a stub server that each test starts over
 * its own temporary folder. Helpers reach a screen by the user's path: the password tab, then the
 * wallpapers page of the main pager, then a category page or the local wallpapers menu item.
 * Launched screens are built from the captured intents, and their results are fed back to the
 * screen that launched them with receiveResult. The tests cover online paging, saving, sharing and
 * applying, local preview and delete mode, gallery and camera crops, and custom pattern images
 * that end on the lock screen.
 */
package com.calnozo.locker;

import static com.calnozo.locker.PasswordPictureTest.pickedPicture;
import static com.calnozo.locker.PasswordPictureTest.waitFor;
import static com.calnozo.locker.PasswordTest.idle;
import static com.calnozo.locker.PasswordTest.nextStarted;
import static com.calnozo.locker.PasswordTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.activity.password.LockPatternPasswordActivity;
import com.calnozo.locker.activity.wallpaper.WallpaperFragment;
import com.calnozo.locker.activity.wallpaper.WallpaperListFragment;
import com.calnozo.locker.activity.wallpaper.WallpaperLocalActivity;
import com.calnozo.locker.activity.wallpaper.WallpaperLocalPreviewActivity;
import com.calnozo.locker.activity.wallpaper.WallpaperOnlinePreviewActivity;
import com.calnozo.locker.activity.wallpaper.WallpaperPaths;
import com.calnozo.locker.activity.wallpaper.manager.WallPaper;
import com.calnozo.locker.activity.wallpaper.crop.CropImageActivity;
import com.calnozo.locker.custom.CropBackgroundActivity;
import com.calnozo.locker.custom.CropShapeActivity;
import com.calnozo.locker.custom.CustomImageActivity;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.ui.LockPatternView;
import com.calnozo.locker.ui.lockscreen.LockScreen;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.stubserver.StubServer;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The wallpapers tab: online categories and their preview, local wallpapers, the crop screens. */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so every test's
     * server gets its own empty root.
     */
    @Rule
    public final TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    /**
     * Runs before every test, so the singletons are forgotten and a new server is started each
     * time.
     */
    @Before
    public void startServer() throws Exception {
        Fixtures.forgetLockerSingletons();
        server = Fixtures.serve(data.getRoot());
    }

    @After
    public void stopServer() throws Exception {
        Fixtures.stopServing(server, null);
    }

    /** Starts the app from the launcher, shows the wallpapers tab and its page. */
    private static WallpaperFragment wallpapersTab(MainActivity main) {
        // Page 1 of the main pager is the wallpapers tab, and false switches without the smooth
        // scroll. The pause lets the fragment attach before the fragment manager is searched.
        main.viewPager.setCurrentItem(1, false);
        idle(500);
        // get() throws if no WallpaperFragment is attached, so the test fails here rather than
        // later on a null.
        return (WallpaperFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof WallpaperFragment).findFirst().get();
    }

    /**
     * Goes through the password tab to the wallpapers tab, then to category page number page of
     * the tab's inner pager. It returns only once that page's list is on screen and loaded.
     */
    private static WallpaperListFragment openCategory(int page) throws Exception {
        WallpaperFragment tab = wallpapersTab(PasswordTest.openPasswordTab());
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.wallpaper_pager);
        pager.setCurrentItem(page, false);
        idle(500);
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found fragment back out.
        WallpaperListFragment[] shown = new WallpaperListFragment[1];
        waitFor(() -> {
            // The pager keeps neighbouring pages attached as well, so only a fragment with a true
            // user-visible hint is the page on screen. If several match, the last one is kept.
            for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                if (fragment instanceof WallpaperListFragment && fragment.getUserVisibleHint()) {
                    shown[0] = (WallpaperListFragment) fragment;
                }
            }
            // The wait ends once the visible fragment has a view and the view found under that raw
            // id inside it is no longer shown.
            return shown[0] != null && shown[0].getView() != null && !shown[0].getView().findViewById(2131689966).isShown();
        });
        return shown[0];
    }

    private static List<WallPaper> items(WallpaperListFragment list) throws Exception {
        // The private field is read by reflection, so renaming it makes getDeclaredField throw
        // NoSuchFieldException.
        java.lang.reflect.Field adapter = WallpaperListFragment.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        return ((com.calnozo.locker.activity.wallpaper.picker.WallPaperAdapter) adapter.get(list)).getItems();
    }

    /**
     * Installs a fake package with one activity named pkg plus ".Share", for example
     * com.whatsapp.Share. It also maps ACTION_SEND of type text/plain to that activity, so a
     * package-manager query for share targets finds it.
     */
    private static void installShareTarget(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Share";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[] {resolve.activityInfo};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), resolve);
    }

    /** Wallpapers saved earlier: a full image and its thumbnail of the same name. */
    private static void saveWallpapers(String... names) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (String name : names) {
            // Each picture is 90 by 160 and filled with one colour whose blue part is 20 times the
            // name length, so "a.jpg" gives rgb(200, 60, 100).
            Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(Color.rgb(200, 60, name.length() * 20));
            // Both writes are asserted, so a failed save stops the test here instead of showing up
            // later as a short grid.
            assertTrue(AppUtils.saveBitmap(WallpaperPaths.getImagePath(app, name), bitmap, Bitmap.CompressFormat.JPEG));
            assertTrue(AppUtils.saveBitmap(WallpaperPaths.getThumbPath(app, name), bitmap, Bitmap.CompressFormat.JPEG));
        }
    }

    /** The wallpapers tab's "My wallpapers" menu item opens the saved wallpapers. */
    private static WallpaperLocalActivity openLocal() {
        MainActivity main = PasswordTest.openPasswordTab();
        // The menu item goes straight to the fragment's handler. The launched intent is then taken
        // from the main activity's shadow and checked before the activity is built from it.
        wallpapersTab(main).onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_actions_mywallpapar));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperLocalActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through creation and resume, so its grid exists when this
        // returns.
        WallpaperLocalActivity local = Robolectric.buildActivity(WallpaperLocalActivity.class, intent).setup().get();
        idle(500);
        return local;
    }

    /** Taps a crop screen's confirm button until its picture has loaded and the screen ends. */
    private static void confirm(Activity crop, int button) throws Exception {
        // The click is repeated on every poll, and the wait ends on the first poll where the
        // activity has started finishing.
        waitFor(() -> {
            crop.findViewById(button).performClick();
            return crop.isFinishing();
        });
    }

    private static RecyclerView grid(WallpaperLocalActivity local) {
        return (RecyclerView) local.findViewById(R.id.recycler_view);
    }

    @Test
    public void aCategoryPagesFromTheServer() throws Exception {
        // Category page 1 is opened. The loop below checks that every item on it belongs to
        // "Love".
        WallpaperListFragment list = openCategory(1);
        // The stub holds twenty "Love" wallpapers; pages hold eighteen.
        assertEquals(18, items(list).size());
        for (WallPaper paper : items(list)) {
            assertEquals("Love", paper.category);
        }
        // Asks for the next page. The wait polls until the 18 items already shown plus the last 2
        // make 20, and reflection errors are wrapped in AssertionError so the lambda throws no
        // checked exception.
        list.onAddClicked();
        waitFor(() -> {
            try {
                return items(list).size() == 20;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void anOnlineWallpaperSwipesIsSavedReportedAndApplied() throws Exception {
        WallpaperListFragment list = openCategory(0);
        list.onWallPaperClicked(0);
        WallpaperOnlinePreviewActivity preview = start(WallpaperOnlinePreviewActivity.class, nextStarted());
        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewpager);
        // Next moves the pager from 0 to 1, and the last button moves it back to 0.
        preview.findViewById(R.id.btn_next).performClick();
        idle(300);
        assertEquals(1, pager.getCurrentItem());
        preview.findViewById(R.id.btn_last).performClick();
        idle(300);
        assertEquals(0, pager.getCurrentItem());

        // The static list's first entry is the wallpaper previewed at position 0. Its downloaded
        // flag must be set before saving.
        WallPaper paper = LockerApplication.onlineWallpapers.get(0);
        waitFor(() -> paper.downloaded);
        preview.findViewById(R.id.btn_save).performClick();
        // The save counts only when the wallpaper is on disk and the server has received a report.
        // The first report's path is then checked.
        waitFor(() -> paper.isDownloaded(preview) && !server.getReports().isEmpty());
        assertEquals("/v1/diylocker/wallpaper/record", server.getReports().get(0).path);
        assertTrue(new File(WallpaperPaths.getThumbPath(preview, WallpaperPaths.getFileName(preview, paper.url))).exists());

        installShareTarget("com.whatsapp");
        preview.findViewById(R.id.btn_share).performClick();
        idle(300);
        GridView targets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        // The share dialog's item at position 2 is clicked. The wait below polls until an activity
        // has been started.
        targets.performItemClick(null, 2, 2);
        // The worker thread writes the share picture, then hands the share to the picked app.
        waitFor(() -> shadowOf(preview.getApplication()).peekNextStartedActivity() != null);
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getComponent().getPackageName());
        assertTrue(new File(AppUtils.getShareImagePath(preview)).exists());

        // The wallpaper file is deleted first, so its presence after apply proves that apply wrote
        // it.
        new File(AppUtils.getWallpaperPath(preview)).delete();
        preview.findViewById(R.id.btn_apply).performClick();
        waitFor(preview::isFinishing);
        assertTrue(new File(AppUtils.getWallpaperPath(preview)).exists());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    @Test
    public void aLocalWallpaperIsPreviewedAppliedAndTheLockScreenTold() throws Exception {
        saveWallpapers("a.jpg", "b.jpg", "c.jpg");
        WallpaperLocalActivity local = openLocal();
        RecyclerView grid = grid(local);
        // The built-in wallpaper, then the three saved ones.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Adapter position 2 is the second saved wallpaper, after the built-in one at 0.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent previewIntent = nextStarted();
        WallpaperLocalPreviewActivity preview = start(WallpaperLocalPreviewActivity.class, previewIntent);
        new File(AppUtils.getWallpaperPath(preview)).delete();
        preview.findViewById(R.id.btn_apply).performClick();
        waitFor(preview::isFinishing);
        assertTrue(new File(AppUtils.getWallpaperPath(preview)).exists());

        // Broadcasts are cleared before the result is replayed, so a matching broadcast afterwards
        // can only come from handling that result.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // Replays the preview's result code and intent into the local screen's result handling,
        // keyed by the intent that launched the preview.
        shadowOf(local).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // The stored index equals the clicked adapter position, 2.
        assertEquals(2, prefs.getInt("CURRENT_BACKGROUND_INDEX", -1));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.calnozo.locker.action.ACTION_CHANGE_WALLPAPER".equals(sent.getAction())));
    }

    @Test
    public void deleteModeRemovesALocalWallpaper() throws Exception {
        saveWallpapers("a.jpg", "b.jpg", "c.jpg");
        WallpaperLocalActivity local = openLocal();
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) local.findViewById(R.id.app_toolbar);
        // The favourite action is visible and switches the grid into delete mode, showing a delete
        // view on each item.
        assertTrue(toolbar.getMenu().findItem(R.id.action_favorite).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        idle(300);
        RecyclerView grid = grid(local);
        // Position 3 is the last of the four items. The file checks below show it is "c.jpg",
        // while "b.jpg" is kept.
        View delete = grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.delete);
        assertTrue(delete.isShown());
        delete.performClick();
        idle(300);
        // Deleting drops the count from 4 to 3.
        assertEquals(3, grid.getAdapter().getItemCount());
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertFalse(new File(WallpaperPaths.getThumbPath(app, "c.jpg")).exists());
        assertFalse(new File(WallpaperPaths.getImagePath(app, "c.jpg")).exists());
        assertTrue(new File(WallpaperPaths.getImagePath(app, "b.jpg")).exists());
    }

    @Test
    public void aGalleryPictureIsCroppedSquareAndJoinsTheGrid() throws Exception {
        WallpaperLocalActivity local = openLocal();
        // The count before the pick covers only the built-in wallpaper and whatever is already
        // saved.
        int before = grid(local).getAdapter().getItemCount();
        local.findViewById(R.id.fab_image).performClick();
        Intent pick = nextStarted();
        shadowOf(local).receiveResult(pick, Activity.RESULT_OK, pickedPicture(local));
        Intent cropIntent = nextStarted();
        CropImageActivity crop = start(CropImageActivity.class, cropIntent);
        confirm(crop, R.id.bottom_btn_positive);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // final_path holds the thumbnail path, and WallpaperPaths.getFilePath maps it to the full
        // image beside it.
        String thumb = shadowOf(crop).getResultIntent().getStringExtra("final_path");
        assertTrue(new File(thumb).exists());
        assertTrue(new File(WallpaperPaths.getFilePath(crop, thumb)).exists());

        shadowOf(local).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        idle(300);
        assertEquals(before + 1, grid(local).getAdapter().getItemCount());
        // The stored index equals the old count, which is the 0-based position of the appended
        // item. For example, before = 1 puts the new item at index 1.
        assertEquals(before, new PreferenceStore(local).getInt("CURRENT_BACKGROUND_INDEX", -1));
    }

    @Test
    public void aCameraPhotoIsCroppedToScreenSizeWithItsThumbnail() throws Exception {
        // External storage is reported as mounted before the camera button is pressed.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        WallpaperLocalActivity local = openLocal();
        local.findViewById(R.id.fab_camera).performClick();
        Intent camera = nextStarted();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera intent's output extra names the file that the photo is written to in the
        // camera's place. The result carries null data because the photo is already at that Uri.
        Uri output = camera.getParcelableExtra("output");
        // An 800 by 600 landscape photo is used, yet the full image must come out exactly the
        // screen's width by height.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(20, 160, 90));
        assertTrue(AppUtils.saveBitmap(output.getPath(), photo, Bitmap.CompressFormat.JPEG));
        shadowOf(local).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropIntent = nextStarted();
        CropBackgroundActivity crop = start(CropBackgroundActivity.class, cropIntent);
        confirm(crop, R.id.bottom_btn_positive);
        String thumb = shadowOf(crop).getResultIntent().getStringExtra("final_path");
        assertTrue(new File(thumb).exists());
        Bitmap full = BitmapFactory.decodeFile(WallpaperPaths.getFilePath(crop, thumb));
        ScreenConfig screen = ScreenConfig.getInstance();
        assertEquals(screen.screenWidth, full.getWidth());
        assertEquals(screen.screenHeight, full.getHeight());
    }

    @Test
    public void customPatternImagesLeadToAStoredPatternThatUnlocksTheLockScreen() throws Exception {
        // The custom pattern style is the last cell of the password tab's pattern row.
        MainActivity main = PasswordTest.openPasswordTab();
        PasswordTest.tapStyle(main, 1, 3);
        Intent customIntent = nextStarted();
        CustomImageActivity custom = start(CustomImageActivity.class, customIntent);
        // For the normal and the pressed image in turn, the pick returns a gallery picture and its
        // shape crop is confirmed.
        for (int pick : new int[] {R.id.pattern_normal_pick, R.id.pattern_press_pick}) {
            custom.findViewById(pick).performClick();
            shadowOf(custom).receiveResult(nextStarted(), Activity.RESULT_OK, pickedPicture(custom));
            confirm(start(CropShapeActivity.class, nextStarted()), R.id.shape_confirm);
        }
        assertTrue(new File(AppUtils.getNormalPatternFile(custom)).exists());
        assertTrue(new File(AppUtils.getPressedPatternFile(custom)).exists());

        // Confirm opens the pattern screen; the pattern drawn twice is stored with the pattern style.
        custom.findViewById(R.id.pattern_confirm).performClick();
        // Pressing confirm stores the pattern source before the pattern screen is started.
        assertEquals("PATTERN_OUT_APP", new PreferenceStore(custom).getString("LOCK_PATTERN_SOURCE", ""));
        Intent patternIntent = nextStarted();
        LockPatternPasswordActivity setup = start(LockPatternPasswordActivity.class, patternIntent);
        // Cells 0, 4 and 8 are drawn twice and saved. They are the same cells as the "048" drawn
        // on the lock screen below.
        PasswordTest.enterTwiceAndSave(setup, () -> PasswordTest.drawPattern(setup.findViewById(R.id.pattern_view), 0, 4, 8), custom, patternIntent);
        assertTrue(custom.isFinishing());
        PasswordTest.commitStyle(main, customIntent);
        // The unlock style and password style values stored once the custom style is committed are
        // checked.
        assertEquals(1, SettingsStore.getInstance(main).getInt("UNLOCK_STYLE"));
        assertEquals(2, SettingsStore.getInstance(main).getInt("UNLOCK_PASSWORD_STYLE"));

        // Starts the lock service and turns the screen off to get a lock screen. Sliding right
        // reveals the pattern view.
        Fixtures.startLockService(RuntimeEnvironment.getApplication());
        LockScreen lock = Fixtures.screenOff();
        LockScreenTest.slideRight(lock);
        LockPatternView pattern = (LockPatternView) lock.findViewById(R.id.keyguard_pattern_view);
        assertTrue(pattern.isShown());
        LockScreenTest.drawPattern(pattern, "048");
        // Drawing the stored pattern unlocks, so no lock screen remains shown.
        assertNull(Fixtures.shownLockScreen());
    }
}
