/*
 * Supplies pager pages: position 0 is the lock-style page, 1 the wallpaper page, 2 the password
 * page and any later position a plugin page. The page count and titles come from the titles array.
 * The first two fragments are created once with the edit flag and then cached, so
 * getLockStyleFragment returns the same instance the pager shows.
 */
package com.calnozo.locker.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calnozo.locker.activity.BaseFragment;
import com.calnozo.locker.activity.lockstyle.LockStyleFragment;
import com.calnozo.locker.activity.password.PasswordFragment;
import com.calnozo.locker.activity.plugin.PluginFragment;
import com.calnozo.locker.activity.wallpaper.WallpaperFragment;

public class LockPagerAdapter extends FragmentPagerAdapter {


	private LockStyleFragment lockStyleFragment;
	private WallpaperFragment wallpaperFragment;
	private String[] titles;
	private boolean editMode;

	public LockPagerAdapter(FragmentManager fm, String[] titles, boolean isEdit) {
		super(fm);
		this.editMode = isEdit;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment;
		if (position == 0) {
			if (lockStyleFragment == null) {
				lockStyleFragment = LockStyleFragment.newInstance(editMode);
			}
			fragment = lockStyleFragment;
		} else if (position == 1) {
			if (wallpaperFragment == null) {
				wallpaperFragment = WallpaperFragment.newInstance(editMode);
			}
			fragment = wallpaperFragment;
		} else if (position == 2) {
			// Password and plugin pages are built anew on every call.
			fragment = PasswordFragment.newInstance();
		} else {
			fragment = PluginFragment.newInstance();
		}
		return fragment;
	}

	/**
	 * Null until the pager has asked for position 0.
	 */
	public LockStyleFragment getLockStyleFragment() {
		return lockStyleFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

}
