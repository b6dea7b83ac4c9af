/*
 * Screen for choosing the look of the pattern lock. A tabbed pager lists built-in category pages
 * and imported pattern folders, and each pick writes a PatternConfig that drives both the demo
 * view and the live pattern view. Page rows come from PatternDao, which is seeded with four
 * built-in rows when it returns none. Finished downloads reported by PatternDownloader append
 * folder pages as they arrive. The manager screen is started for request 2, and its OK result
 * rebuilds the tabs; an OK result for request 1 stores the in-app source and unlock style 1 and
 * finishes.
 */
package com.calnozo.locker.activity.password.pattern;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.password.pattern.adapter.PatternPagerAdapter;
import com.calnozo.locker.activity.password.pattern.db.PatternDao;
import com.calnozo.locker.activity.password.pattern.db.PatternItem;
import com.calnozo.locker.activity.password.pattern.download.DownloadListener;
import com.calnozo.locker.activity.password.pattern.download.PatternDownloader;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ui.LockPatternView;
import com.calnozo.locker.ui.TabPageIndicator;
import com.calnozo.locker.ztui.lockstyle.LockPatternDemo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LockPatternActivity extends PatternSelectionCallback implements
        DownloadListener {

    /**
     * Preview of the chosen style, kept in step with patternView by refreshPatternViews.
     */
    LockPatternDemo demoView;
    LockPatternView patternView;
    TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private PatternPagerAdapter pagerAdapter;
    private PatternDao patternDataStore;

    /**
     * Holds the current pick: resource type 1001 for a category, 1002 for a normal/pressed file
     * pair.
     */
    PatternConfig patternSettings;

    private PatternDownloader patternPresenter;
    private ImageButton managerButton;
    private boolean verifyMode;
    /**
     * Created with the activity, so posted tasks run on its thread after the current callback
     * returns.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);
        Intent intent = getIntent();

        // verifyMode comes from the verify_password extra, defaults to false, and is passed to
        // finishWithResult later.
        if (intent != null) {
            verifyMode = intent.getBooleanExtra(
                    "verify_password", false);
        }

        setTranslucentStatusBar(true);

        demoView = (LockPatternDemo) findViewById(R.id.demo_view);
        patternView = (LockPatternView) findViewById(R.id.pattern_view);
        // patternSettings must be created before restoreState, which reads it and pushes it into
        // both views.
        patternSettings = new PatternConfig(prefs);
        restoreState();
        patternView.setOnPatternListener(new PatternLoadListener(this));
        // Its start, stop and release follow onResume, onStop and onDestroy below.
        patternPresenter = new PatternDownloader(this, false);
        patternPresenter.setListener(LockPatternActivity.this);
        patternDataStore = new PatternDao(this);
        viewPager = (ViewPager) findViewById(R.id.vpager);
        viewPager.setOffscreenPageLimit(2);

        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        managerButton = (ImageButton) findViewById(R.id.manager_preview);
        managerButton.setOnClickListener(this);
        // Needs patternDataStore, viewPager and tabIndicator assigned first, because it reads and
        // attaches all three.
        initTabs();

        findViewById(R.id.btn_selection).setVisibility(View.VISIBLE);
        // Defaults the result to canceled with the incoming intent, so leaving without a save
        // reports cancel.
        setResult(RESULT_CANCELED, getIntent());
    }

    private void restoreState() {

        // A 1001 config with local category -1 resets both views to the in-app pattern, with
        // bitmaps at scale 1.0, instead of loading the config.
        if (patternSettings.getResourceType() == 1001 && patternSettings.getLocalCategory() == -1) {
            lockerSettings.patternSource = "PATTERN_IN_APP";
            demoView.reset();
            demoView.invalidate();
            patternView.loadBitmaps(false, 1.0F);
            patternView.invalidate();
        } else {
            refreshPatternViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 1 records the in-app source with unlock style 1; request 2 is the manager
            // screen, whose OK result may have changed the stored rows.
            if (requestCode == 1) {
                lockerSettings.patternSource = "PATTERN_IN_APP";
                lockerSettings.unlockStyle = 1;
                finishWithResult(verifyMode);
            } else if (requestCode == 2) {
                initTabs();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own IDs first; the selection and preview buttons both open
        // the manager for request 2.
        super.onClick(v);

        Intent managerIntent;
        switch (v.getId()) {
            case R.id.btn_selection:
            case R.id.manager_preview:
                managerIntent = new Intent(this,
                        LockPatternManagerActivity.class);
                startActivityForResult(managerIntent,
                        2);
                break;
            case R.id.set_done:
                hideWallpaperPreview();
                break;
            case R.id.page_numbers:
                saveAndApplyStyle();
                break;
            default:
                break;
        }
    }

    @Override
    protected void saveAndApplyStyle() {
        // PatternSetupTask is posted rather than run inline, so it runs after this click handling
        // returns.
        handler.post(new PatternSetupTask(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (patternPresenter != null) {
            patternPresenter.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (patternPresenter != null) {
            patternPresenter.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Bitmaps of both views are recycled and the downloader released; each step is skipped
        // when its object is null.
        super.onDestroy();
        if (demoView != null) {
            demoView.recycleBitmaps();
        }
        if (patternView != null) {
            patternView.recycleBitmaps();
        }
        if (patternPresenter != null) {
            patternPresenter.release();
        }
    }

    private void initTabs() {
        // Reads every stored row, builds one page per open row, and attaches the adapter on the
        // first call only.
        List<PatternItem> dbResult = patternDataStore
                .getAllPatterns();

        // Seed the four built-in categories when nothing is stored yet
        if (dbResult == null || (dbResult != null && dbResult.size() == 0)) {
            dbResult = new ArrayList<PatternItem>();
            List<ContentValues> inserts = new ArrayList<ContentValues>();
            for (int v = 0; v < 4; v++) {
                PatternItem rd = new PatternItem();
                rd.resourceType = 1001;
                rd.title = AppConstants.wallpaperCategoryNames[v];
                rd.category = v;
                rd.openState = 1;
                rd.order = v;
                dbResult.add(rd);
                inserts.add(patternDataStore.toValues(rd));
            }
            patternDataStore.insertAll(inserts);
        }
        // On a rebuild the same adapter is cleared and refilled, so the pager keeps one adapter
        // instance.
        if (pagerAdapter != null) {
            pagerAdapter.clearPages();
        } else {
            pagerAdapter = new PatternPagerAdapter(getSupportFragmentManager());
        }

        for (PatternItem item : dbResult) {
            // Rows with openState other than 1 get no page. For built-in rows, category is used as a
            // position in styleIconIds, so it must be within that array.
            if (item.openState == 1) {
                if (item.resourceType == 1001) {
                    // The tab title is styleIconIds[category] turned into a string.
                    pagerAdapter.addPage(
                            PatternImageFragment
                                    .newInstance(item.category),
                            String.valueOf(AppConstants.styleIconIds[item.category]));
                } else {
                    pagerAdapter.addPage(
                            PatternFolderFragment
                                    .newInstance(item.filePath),
                            AppUtils.getDisplayTitle(item.filePath,
                                    1));
                }
            }
        }
        // The adapter and indicator are attached only once; later calls depend on
        // notifyDataSetChanged below.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(viewPager, 2);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoryPicked(int index, int category) {
        patternSettings.setResourceType(1001);
        patternSettings.setLocalCategory(index);
        patternSettings.setLocalCategoryIndex(category);
        refreshPatternViews();
    }

    @Override
    public void onFilePicked(String normal, String pressed) {
        patternSettings.setResourceType(1002);
        patternSettings.setOnlineNormal(normal);
        patternSettings.setOnlinePressed(pressed);
        refreshPatternViews();
    }

    private void refreshPatternViews() {
        // Both views take the same config, so the demo and the live pattern always show the same
        // style.
        demoView.setPatternConfig(patternSettings);
        demoView.invalidate();
        patternView.loadStyle(patternSettings);
        patternView.invalidate();
    }

    @Override
    public void onProgress(String id, int state, int progress,
                           String downloadUrl) {
        // Only state 8 is handled here; every other report is ignored.
        if (state == 8) {
            File patternFile = new File(
                    AppUtils.getPatternFilePath(this, id));
            // A missing file at the pattern path cancels the download and adds no page.
            if (!patternFile.exists()) {
                patternPresenter.cancelDownload(id, downloadUrl);
                return;
            }
            // importPattern returns the stored item or null; only a non-null item becomes a new
            // page, appended after the existing ones.
            PatternItem item = patternPresenter
                    .importPattern(id, downloadUrl);
            if (item != null) {
                pagerAdapter.addPage(
                        PatternFolderFragment.newInstance(item.filePath),
                        AppUtils.getDisplayTitle(item.filePath,
                                1));
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Numeric-id state changes are not shown on this screen.
     */
    @Override
    public void onStateChanged(int id, int state, int progress) {
    }
}
