/*
 * Shows the locally stored wallpapers in a three-column grid and lets the user pick, preview,
 * delete, or add one from the camera or gallery. The shared selection state is config.currentIndex
 * and config.currentFileName. reloadWallpapers refills the adapter from WallpaperPaths and
 * resolves both values, while selectWallpaper and onItemRemoved adjust them in place. New images
 * go from camera or gallery to CropBackgroundActivity (request 32) and then to applyWallpaper.
 * Grid taps open WallpaperLocalPreviewActivity and come back through request 48. openMiuiSettings
 * saves the selection to PreferenceStore before starting a WallpaperLocalLoader on a new thread.
 */
package com.calnozo.locker.activity.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.activity.wallpaper.crop.CropImageIntentBuilder;
import com.calnozo.locker.activity.wallpaper.picker.ItemActionListener;
import com.calnozo.locker.activity.wallpaper.picker.ThumbnailAdapter;
import com.calnozo.locker.custom.CropBackgroundActivity;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ToastUtils;

import java.io.File;

/**
 * Activity for select wallpaper.
 */
public class WallpaperLocalActivity extends BaseActivity2 implements View.OnClickListener, ItemActionListener {
    private static final String TAG = WallpaperLocalActivity.class.getSimpleName();

    /**
     * Hidden and shown elsewhere; onItemRemoved makes it visible again once fewer than 7
     * wallpapers remain.
     */
    FloatingActionsMenu fabMenu;
    private RecyclerView recyclerView;
    ThumbnailAdapter adapter;

    /**
     * Registered in onCreate through startHelper and unregistered in onDestroy through stopHelper,
     * so the two calls stay paired over the activity's life.
     */
    private DownloadReceiver helper;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why every method that touches it checks
     * for null first.
     */
    private MenuItem favoriteItem;

    AppSettings config;
    /**
     * Toggled by the favorite action and passed both to adapter.setDeleteMode and to the menu icon
     * and title update.
     */
    private boolean favoritesOnly = false;
    /**
     * Holds CURRENT_BACKGROUND_INDEX and CURRENT_BACKGROUND_FILE_NAME, which are read at startup
     * and written by openMiuiSettings and onResume.
     */
    private PreferenceStore wallpaperPrefs;
    /**
     * Carries NEW_WALLPAPER_FILE, a one-shot hand-off that onResume consumes.
     */
    private Preferences prefs7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_wallpaper_select);
        // The receiver is created and registered before the settings and views are set up.
        helper = new DownloadReceiver(this);
        startHelper();
        config = AppSettings.getInstance(LockerApplication.getInstance());
        // Both preference wrappers must exist before initViews, because initViews reads
        // wallpaperPrefs to restore the selection.
        prefs7 = new Preferences(LockerApplication.getInstance());
        wallpaperPrefs = new PreferenceStore(LockerApplication.getInstance());
        initViews();
    }

    private void initViews() {
        fabMenu = (FloatingActionsMenu) findViewById(R.id.fab);
        findViewById(R.id.fab_camera).setOnClickListener(this);
        findViewById(R.id.fab_image).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new ThumbnailAdapter(this);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addOnScrollListener(new ScrollListener(this));
        recyclerView.setAdapter(adapter);
        // Restores the selection by the last saved file name. An empty name makes reloadWallpapers
        // fall back to the clamped currentIndex.
        reloadWallpapers(wallpaperPrefs.getString("CURRENT_BACKGROUND_FILE_NAME", ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_wallpaper, menu);
        // The item is cached so later selection and deletion changes can show or hide it, and its
        // current visibility is applied at once.
        favoriteItem = menu.findItem(R.id.action_favorite);
        updateMenuVisibility();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_favorite:
                // Each tap flips between normal and delete mode, and the icon, title and adapter
                // follow the new value.
                favoritesOnly = !favoritesOnly;
                setTranslucentStatusBar(favoritesOnly);
                adapter.setDeleteMode(favoritesOnly);
                break;
            case android.R.id.home:
                // Home saves the current selection and starts the loader with applyToFrontScreen
                // set to true.
                openMiuiSettings(true);
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                openMiuiSettings(true);
                // Returning true consumes the back key, so the default back handling does not run
                // here; the selection is saved and the loader started instead.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK, so cancelled results fall through and do nothing.
        if (resultCode == -1) {
            try {
                if (requestCode == 9162) {
                    // A result carrying a picked image Uri is sent to the cropper with a square
                    // aspect, writing into the file "cropped" in the app cache directory.
                    Uri uri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    CropImageIntentBuilder.create(intent.getData(), uri).setSquareAspect().start(this);
                    return;
                } else if (requestCode == 16 && intent != null) {
                    intent.setClass(this, CropBackgroundActivity.class);
                    intent.putExtra("EXTRA_IMAGE_FROM", "EXTRA_IMAGE_FROM_GALLERY");
                    startActivityForResult(intent, 32);
                    return;
                } else if (requestCode == 17) {
                    intent = new Intent();
                    intent.setClass(this, CropBackgroundActivity.class);
                    intent.putExtra("EXTRA_IMAGE_FROM", "EXTRA_IMAGE_FROM_CAMERA");
                    startActivityForResult(intent, 32);
                    return;
                } else if (requestCode == 32 && intent != null) {
                    // The cropper reports the finished image as final_path, which is reloaded and
                    // selected without applying to the front screen.
                    applyWallpaper(intent.getStringExtra("final_path"), false);
                    return;
                } else if (requestCode != 48 || intent == null) {
                    return;
                } else {
                    ToastUtils.showToastResId(this, R.string.text_wallpaper_apply);
                    // The preview activity returns the chosen page as "position"; -1 stands in
                    // when the extra is absent.
                    this.selectWallpaper(intent.getIntExtra("position", -1));
                    return;
                }
            } catch (Exception ignored) {
                return;
            }
        }
    }

    /**
     * Does nothing when the position is already selected. Otherwise it clamps the stored index
     * into [0, count-1]; with 4 items, position 6 stores 3. It then redraws only the old and new
     * cells, saves the selection through openMiuiSettings(false), and refreshes the menu.
     */
    private void selectWallpaper(int position) {
        int oldIndex = this.config.currentIndex;
        if (oldIndex != position) {
            int count = this.adapter.getItemCount();
            if (position <= 0) {
                this.config.currentIndex = 0;
            } else if (position >= count) {
                this.config.currentIndex = count - 1;
            } else {
                this.config.currentIndex = position;
            }
            this.config.currentFileName = (String) this.adapter.getPaths().get(position);
            this.adapter.setSelectedIndex(position);
            // oldIndex was captured before the change, so the previously highlighted cell is
            // redrawn without its mark.
            this.adapter.notifyItemChanged(oldIndex);
            this.adapter.notifyItemChanged(position);
            this.openMiuiSettings(false);
            this.updateMenuVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String newFile = prefs7.getString("NEW_WALLPAPER_FILE", "");
        // The hand-off value is cleared before the reload so that the next onResume does not
        // import the same file again.
        if (!TextUtils.isEmpty(newFile)) {
            prefs7.setString("NEW_WALLPAPER_FILE", "");
            reloadWallpapers(newFile);
            // Saves the index that reloadWallpapers resolved for the new file.
            wallpaperPrefs.putInt("CURRENT_BACKGROUND_INDEX", config.currentIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory bitmap cache along with the activity; onLowMemory below does the
        // same on demand.
        Glide.get((Context) this).clearMemory();
        stopHelper();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get((Context) this).clearMemory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_camera:
                openCamera();
                // The floating menu is collapsed after each action so it is closed when the user
                // returns.
                fabMenu.collapse();
                break;
            case R.id.fab_image:
                CropImageIntentBuilder.pickImage(this);
                fabMenu.collapse();
                break;
        }
    }

    @Override
    public void onItemSelected(int position) {
        Intent intent = new Intent(this, WallpaperLocalPreviewActivity.class);
        intent.putExtra("position", position);
        // The preview reports the chosen position back under request code 48, handled in
        // onActivityResult.
        startActivityForResult(intent, 48);
    }

    @Override
    public void onItemRemoved(int position, String fileName) {
        // Deletes both the name as given and the path WallpaperPaths resolves for it; the boolean
        // results of delete are ignored.
        new File(fileName).delete();
        new File(WallpaperPaths.getFilePath(this, fileName)).delete();
        // Removing an item before the selection shifts the selection down by one. With
        // currentIndex 3, removing position 1 leaves index 2, which still points at the same file.
        if (position < config.currentIndex) {
            config.currentIndex--;
        }
        adapter.setSelectedIndex(config.currentIndex);
        adapter.removeItem(position);
        // Once too few wallpapers remain to delete, the menu item is hidden.
        if (!hasEnoughWallpapers()) {
            onSelectionChanged();
        }
        // Below 7 wallpapers the add button is shown again.
        if (adapter.getItemCount() < 7) {
            fabMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the favorite/delete menu item when it exists.
     */
    public void onSelectionChanged() {
        if (favoriteItem != null) {
            favoriteItem.setVisible(false);
        }
    }

    /**
     * Despite the name, this only updates the menu item: it makes the item visible and picks the
     * icon and title for normal mode or delete mode.
     */
    private void setTranslucentStatusBar(boolean deleteMode) {
        if (favoriteItem != null) {
            favoriteItem.setVisible(true);
            if (!deleteMode) {
                favoriteItem.setIcon(R.drawable.g_ic_fav_count_bg);
                favoriteItem.setTitle(R.string.wallpaper_delete_mode);
            } else {
                favoriteItem.setIcon(R.drawable.g_ic_trash_bg);
                favoriteItem.setTitle(R.string.wallpaper_delete_done);
            }
        }
    }

    private void openCamera() {
        try {
            // IMAGE_CAPTURE is given an "output" Uri (MediaStore.EXTRA_OUTPUT), so the photo lands
            // at the path from AppUtils. Nothing is launched when that path is empty, and any
            // exception, such as no camera app being present, is swallowed.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            String path = AppUtils.getCameraOutputPath();
            if (!TextUtils.isEmpty(path)) {
                intent.putExtra("output", Uri.fromFile(new File(path)));
                startActivityForResult(intent, 17);
            }
        } catch (Exception unused) {
        }
    }

    private void startHelper() {
        if (helper != null) {
            helper.register();
        }
    }

    private void stopHelper() {
        if (helper != null) {
            helper.unregister();
        }
    }

    /**
     * Reloads the list with the given file selected, then saves the selection and starts the
     * loader.
     */
    void applyWallpaper(final String newFileName, final boolean applyToFrontScreen) {
        reloadWallpapers(newFileName);
        openMiuiSettings(applyToFrontScreen);
    }

    /**
     * Rebuilds the adapter list from disk and resolves the selection. A non-empty newFileName
     * selects that file when it is listed; otherwise the file at the clamped index is used.
     */
    public void reloadWallpapers(String newFileName) {
        int currentCount = adapter.getItemCount();
        adapter.getPaths().clear();
        // The removal is reported with the old count before the list is refilled, so the
        // RecyclerView never sees a size that differs from what it was told.
        adapter.notifyItemRangeRemoved(0, currentCount);
        WallpaperPaths.listFiles(adapter.getPaths(), this);
        int index = config.currentIndex;
        int newCount = adapter.getItemCount();
        // Clamps the old index into range: with 5 files, an index of 7 becomes 4 and a negative
        // index becomes 0.
        if (index <= 0) {
            config.currentIndex = 0;
        } else if (index >= newCount) {
            config.currentIndex = newCount - 1;
        } else {
            config.currentIndex = index;
        }

        if (!TextUtils.isEmpty(newFileName)) {
            config.currentFileName = newFileName;
            int newIndex = 0;

            // Seek the new wallpaper index.
            for (String path : adapter.getPaths()) {
                if (newFileName.equals(path)) {
                    config.currentIndex = newIndex;
                    break;
                }
                newIndex++;
            }
        } else {
            // With no name given, the file name is read from the list at the clamped index.
            config.currentFileName = adapter.getPaths().get(config.currentIndex);
        }

        adapter.setSelectedIndex(config.currentIndex);
        // The whole refilled list is reported as one insertion, matching the earlier range
        // removal.
        adapter.notifyItemRangeInserted(0, adapter.getItemCount());
        updateMenuVisibility();
    }

    private void updateMenuVisibility() {
        // Shows the delete toggle only when hasEnoughWallpapers allows it, and hides it otherwise.
        if (hasEnoughWallpapers()) {
            setTranslucentStatusBar(favoritesOnly);
        } else {
            onSelectionChanged();
        }
    }

    private boolean hasEnoughWallpapers() {
        // Counts the wallpapers other than the first one and, when it is not index 0, other than
        // the selected one. With 3 items and index 0 the count is 2 (true); with 2 items and index
        // 1 it is 0 (false).
        int count = adapter.getItemCount() - 1;
        if (config.currentIndex >= 1) {
            count--;
        }
        return count > 0;
    }

    private void openMiuiSettings(boolean applyToFrontScreen) {
        // The index and file name are written before the loader thread is started.
        wallpaperPrefs.putInt("CURRENT_BACKGROUND_INDEX", config.currentIndex);
        wallpaperPrefs.putString("CURRENT_BACKGROUND_FILE_NAME", config.currentFileName);
        new Thread(new WallpaperLocalLoader(this, applyToFrontScreen)).start();
    }
}
