/*
 * Runs the manager screen with two tabs: PatternListFragment lists the user's patterns, and
 * PatternSortFragment reorders them. An edit menu item toggles edit mode on the second tab.
 * Download reports and preview results both go through addPattern, which updates the list fragment
 * and adds any item it returns to the sort fragment. finish saves the order and returns OK, and
 * the pattern screen then rebuilds its tabs.
 */
package com.calnozo.locker.activity.password.pattern;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.activity.FragmentListAdapter;
import com.calnozo.locker.activity.password.pattern.db.PatternItem;
import com.calnozo.locker.activity.password.pattern.download.DownloadListener;

import java.util.ArrayList;

public class LockPatternManagerActivity extends BaseActivity2 implements
        DownloadListener {

    private static final String TAG = LockPatternManagerActivity.class
            .getSimpleName();
    ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentListAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Fragment for the first tab.
     */
    private PatternListFragment patternFragment;
    /**
     * Fragment for the second tab; its visible count decides whether the edit item shows.
     */
    private PatternSortFragment patternListFragment;
    /**
     * Shared between the menu toggle and onSelectionChanged, which forces it off when nothing is
     * left to edit.
     */
    private boolean editMode = false;
    private MenuItem editMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_manager);
        // Restored fragments are reused after recreation, so the pager doesn't get a second pair.
        if (savedInstanceState != null) {
            patternFragment = (PatternListFragment) getSupportFragmentManager().getFragment(
                    savedInstanceState, PatternListFragment.class.getName());
            patternListFragment = (PatternSortFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState,
                            PatternSortFragment.class.getName());
        }
        // If either fragment is missing, both are replaced, so the two tabs always come from the
        // same source.
        if (patternFragment == null || patternListFragment == null) {
            patternFragment = new PatternListFragment();
            patternListFragment = new PatternSortFragment();
        }
        setupTabs();
    }

    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.vpager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Titles are in the same order as the fragments list: index 0 lists patterns, index 1
        // reorders them.
        String[] pageTitles = new String[]{getString(R.string.action_my_patterns),
                getString(R.string.action_reorder_patterns)};

        fragments.add(patternFragment);
        fragments.add(patternListFragment);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments, pageTitles);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setOnTabSelectedListener(new PatternTabListener(this));
    }

    /**
     * Sets the edit item's visibility. On tab 0 it is hidden. On tab 1 with a visible count of 0
     * or less, edit mode is forced off and the item hidden. Otherwise it shows the icon for the
     * current mode. For example, a count of 0 while editing turns editing off in the fragment,
     * too.
     */
    public void onSelectionChanged() {
        int visible = patternListFragment.getVisibleCount();
        if (viewPager.getCurrentItem() == 0) {
            hideEditMenu();
        } else if (visible <= 0) {
            editMode = false;
            patternListFragment.setEditMode(editMode);
            updateEditMenu(editMode);
            hideEditMenu();
        } else {
            updateEditMenu(editMode);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only attached fragments are stored, because putFragment needs a fragment that is in the
        // manager; if storing throws, the activity finishes.
        try {
            if (patternFragment != null && patternFragment.isAdded()) {
                getSupportFragmentManager().putFragment(outState,
                        PatternListFragment.class.getName(), patternFragment);
            }
            if (patternListFragment != null && patternListFragment.isAdded()) {
                getSupportFragmentManager().putFragment(outState,
                        PatternSortFragment.class.getName(), patternListFragment);
            }
        } catch (Exception ex) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // This request expects an EXTRA_PATTERN_INFO item like the one
                // LockPatternPreviewActivity.finish returns; its fields go to addPattern together
                // with the item's applied flag.
                case 1001:
                    data.getIntExtra("EXTRA_POSITION", -1);
                    com.calnozo.locker.activity.password.pattern.download.PatternItem patternItem = (com.calnozo.locker.activity.password.pattern.download.PatternItem) data.getSerializableExtra("EXTRA_PATTERN_INFO");
                    if (patternItem != null) {
                        addPattern(patternItem.getPattern(), patternItem.getState(), patternItem.getProgress(), patternItem.getTitle(), patternItem.isApplied());
                    }
                    break;
            }
        }
    }

    private void hideEditMenu() {
        if (editMenuItem != null) {
            editMenuItem.setVisible(false);
        }
    }

//Initialize the contents of the Activity's standard options menu.
// menu - The options menu in which you place your items.

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pattern_manager, menu);
        // editMenuItem stays null until this runs, which is why hideEditMenu and updateEditMenu
        // check it.
        editMenuItem = menu.findItem(R.id.menu_edit);
        return super.onCreateOptionsMenu(menu);
    }

//This hook is called whenever an item in your options menu is selected.
// item-The menu item that was selected.

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // Edit toggles only on the reorder tab; on tab 0 the press just falls through to
                // super.
                if (viewPager.getCurrentItem() == 1) {
                    editMode = !editMode;
                    patternListFragment.setEditMode(editMode);
                    updateEditMenu(editMode);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always makes the item visible, then sets the edit icon and title when not editing and the
     * done ones when editing.
     */
    private void updateEditMenu(boolean editMode) {
        if (editMenuItem != null) {
            editMenuItem.setVisible(true);
            if (!editMode) {
                editMenuItem.setIcon(R.drawable.ic_edit_light);
                editMenuItem.setTitle(R.string.action_edit_patterns);
            } else {
                editMenuItem.setIcon(R.drawable.ic_done_light);
                editMenuItem.setTitle(R.string.action_done_patterns);
            }
        }
    }

    @Override
    public void finish() {
        // Runs whenever finish is called, including the default back handling, so the order is
        // saved and OK returned each time.
        if (patternListFragment != null) {
            patternListFragment.saveOrder();
        }
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Passes a pattern id and URL to the list fragment's cache, and does nothing if that fragment
     * is null.
     */
    public void updateFragmentPattern(String patternId, String url) {
        if (patternFragment != null) {
            patternFragment.cachePattern(patternId, url);
        }
    }

    @Override
    public void onProgress(String id, int state, int progress,
                           String downloadUrl) {
        // Download reports reach addPattern with apply set to true.
        addPattern(id, state, progress, downloadUrl, true);
    }

    @Override
    public void onStateChanged(int id, int state, int progress) {
        // Numeric-id state changes go only to the list fragment; the sort fragment is not updated
        // here.
        if (patternFragment != null) {
            patternFragment.updateItemAt(id, state, progress);
        }
    }

    private void addPattern(String id, int state, int progress,
                            String downloadUrl, boolean apply) {
        if (patternFragment != null) {
            // updatePattern returns an item only in the cases the list fragment decides, and only
            // those items are added to the sort fragment.
            PatternItem item = patternFragment.updatePattern(id,
                    state, progress, downloadUrl, apply);
            if (item != null) {
                if (patternListFragment != null) {
                    patternListFragment.addPattern(item);
                }
            }
            // Runs after each update so the edit item follows the sort fragment's new count.
            onSelectionChanged();
        }
    }

}
