/*
 * Fragment for the wallpapers tab. newInstance stores the flag in the arguments, and onCreate
 * reads it back and turns on the options menu. onViewCreated sets a WallpaperPagerAdapter on the
 * pager, built from the title array and the flag, and then links the tab strip to it. The menu's
 * item opens WallpaperLocalActivity.
 */
package com.calnozo.locker.activity.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseFragment;
import com.calnozo.locker.activity.WallpaperPagerAdapter;

/**
 * The wallpapers tab: a tab strip over a pager whose first page is the wallpaper home and every
 * later page one category list. Its "My wallpapers" menu item opens the saved wallpapers.
 */
public class WallpaperFragment extends BaseFragment {
    /**
     * Stays false unless the arguments set it, and is only passed on to WallpaperPagerAdapter.
     */
    private boolean editMode;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public static WallpaperFragment newInstance(boolean editMode) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle extras = new Bundle();
        // Kept in the arguments rather than a field so that the value survives when the system
        // recreates the fragment.
        extras.putBoolean("EXTRA_NEED_UPDATE", editMode);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without newInstance has no arguments and keeps false.
        if (this.getArguments() != null) {
            this.editMode = this.getArguments().getBoolean("EXTRA_NEED_UPDATE");
        }
        // Without this, onCreateOptionsMenu is never called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_style, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_actions_mywallpapar) {
            this.startActivity(new Intent(this.getActivity(), WallpaperLocalActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.inflateView(inflater, container, R.layout.fragment_wallpaper);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewPager = (ViewPager) view.findViewById(R.id.wallpaper_pager);
        this.tabLayout = (TabLayout) view.findViewById(R.id.wallpaper_tabs);
        // Child fragments, so the pages live and die with this tab.
        this.viewPager.setAdapter(new WallpaperPagerAdapter(this.getChildFragmentManager(), this.getResources().getStringArray(R.array.wallpaper_tab_titles), this.editMode));
        // Called after setAdapter so the tabs are built from this adapter's page titles and follow
        // page changes.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }
}
