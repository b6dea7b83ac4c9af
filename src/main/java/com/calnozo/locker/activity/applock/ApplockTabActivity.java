/*
 * Two-tab settings screen for app lock: the first tab is an AppLockFragment and the second an
 * ApplockListFragment, labelled as locked and all apps. onCreate starts a WeakActivityRunnable on
 * a new thread. loadLists has AppListManager fill two lists and posts them through a
 * ListUpdateRunnable to the handler. onResume closes the screen and stops the service when access
 * checks fail. saveSelectionAndFinish rewrites the stored lock set from the items list.
 */
package com.calnozo.locker.activity.applock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.applock.data.AppEntry;
import com.calnozo.locker.activity.applock.data.AppLockSettings;
import com.calnozo.locker.activity.plugin.BaseTabActivity;
import com.calnozo.locker.activity.plugin.WeakActivityRunnable;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.service.ApplockService;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ComponentUtils;
import com.calnozo.locker.utils.ToastUtils;

import java.util.ArrayList;

public class ApplockTabActivity extends BaseTabActivity<AppEntry> {

	private AppLockSettings appLockStore;

	private com.calnozo.locker.activity.applock.AppListManager presenter;

	SettingsStore settingsStore;

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_plugin_tab );
		appLockStore = AppLockSettings.getInstance( LockerApplication.getInstance() );
		settingsStore = SettingsStore.getInstance( LockerApplication.getInstance() );
		presenter = AppListManager.getInstance( LockerApplication.getInstance() );
		itemsAdapter = AppLockFragment.newInstance();
		otherItemsAdapter = ApplockListFragment.newInstance();
		setupPager( itemsAdapter, otherItemsAdapter, new int[] { R.string.applock_tab_locked,
				R.string.applock_tab_all } );
		new Thread( new WeakActivityRunnable( this ) ).start();
	}

	@Override
	protected void onResume () {
		super.onResume();
		// Both must hold, no usage access and no TOPACTIVITY_PERMISSIONS flag; then the service is
		// stopped and APPLOCK_START is cleared, so the switch reads off next time, before a toast
		// shows and the screen finishes.
		if ( !ComponentUtils.hasUsageAccess( this ) && !settingsStore.getBoolean( "TOPACTIVITY_PERMISSIONS" ) ) {
			toggleService( false );
			settingsStore.putBoolean( "APPLOCK_START", false );
			ToastUtils.showToastResId( this, R.string.toast_usage_access_denied );
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu ( Menu menu ) {
		getMenuInflater().inflate( R.menu.menu_applock_tab, menu );
		MenuItem onOfSwitch = menu.findItem( R.id.action_applock_switch );
		onOfSwitch.setActionView( R.layout.action_view_applock_switch );
		TextView tv = (TextView) (onOfSwitch.getActionView().findViewById( R.id.action_switch_text ));
		tv.setText( R.string.applock_switch_label );
		SwitchButton sb = (SwitchButton) (onOfSwitch.getActionView().findViewById( R.id.action_switch_button ));
		sb.setOnCheckedChangeListener( new AppLockSwitchListener( this ) );
		// The switch reflects the stored APPLOCK_START value each time the menu is created.
		sb.setChecked( settingsStore.getBoolean( "APPLOCK_START" ) );
		return true;
	}

	void toggleService ( boolean enable ) {
		if ( enable ) {
			Intent startLocker = new Intent( this, ApplockService.class );
			startService( startLocker );
		} else {
			Intent stopLocker = new Intent( this, ApplockService.class );
			stopService( stopLocker );
		}
	}

	@Override
	public void loadLists () {
		super.loadLists();
		// Any exception while loading is swallowed, so nothing is posted and both tabs keep their
		// current contents.
		try {
			ArrayList<AppEntry> items = new ArrayList<AppEntry>();
			ArrayList<AppEntry> otherItems = new ArrayList<AppEntry>();
			presenter.loadLauncherApps( items, otherItems );
			// The filled lists reach the UI through a post to the handler rather than from the
			// loading thread itself.
			ListUpdateRunnable r = new ListUpdateRunnable( this, items, otherItems );
			handler.post( r );
		} catch ( Exception e ) {
		}
	}

	@Override
	public void saveSelectionAndFinish () {
		super.saveSelectionAndFinish();
		// Clearing before relocking makes the stored set match the items list exactly: a stored
		// set of A and B with items B and C ends up as B and C, so A is unlocked.
		appLockStore.clearAll();
		for ( int i = 0; i < items.size(); i++ ) {
			appLockStore.lockPackage( items.get( i ).packageName );
		}
		// startService on a running service delivers a new start command and does not create a
		// second instance; a stopped service stays stopped.
		if ( AppUtils.isServiceRunning( this, ApplockService.class ) ) {
			startService( new Intent( this, ApplockService.class ) );
		}
		finish();
	}

}
