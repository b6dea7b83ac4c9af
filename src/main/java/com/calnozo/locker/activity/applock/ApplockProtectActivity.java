/*
 * Setup screen where the user picks which apps to lock. onCreate asks the shared AppListManager to
 * reload and registers this activity as its callback. onAppsLoaded builds the RecyclerView
 * adapter. Each selection change recounts locked entries into the confirm button label. Confirm
 * writes every locked package to AppLockSettings, sets the APPLOCK_START flag and posts a delayed
 * LaunchTabRunnable; onDestroy unregisters the callback so the manager stops calling into a
 * destroyed activity.
 */
package com.calnozo.locker.activity.applock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.appcompat.R;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.activity.applock.adapter.AppListAdapter;
import com.calnozo.locker.activity.applock.adapter.SelectionListener;
import com.calnozo.locker.activity.applock.data.AppEntry;
import com.calnozo.locker.activity.applock.data.AppLockSettings;
import com.calnozo.locker.activity.plugin.notification.model.NotificationCache;

import java.util.ArrayList;

public class ApplockProtectActivity extends BaseActivity2 implements AppListCallback,
		View.OnClickListener, SelectionListener {

	private RecyclerView recyclerView;
	private Button confirmButton;
	private AppListAdapter adapter;
	private AppListManager presenter;
	private int selectedCount;
	private AppLockSettings appLockStore;
	private NotificationCache notificationStore;
	private boolean fromNotification;
	/**
	 * Counts the packages actually written on confirm; it is reset to zero in onCreate.
	 */
	private int lockedCount = 0;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_applock_protect );
		Intent intent = getIntent();
		if ( intent != null ) {
			// Only when this extra is true is the NotificationCache fetched; both branches
			// otherwise obtain the same manager and settings singletons.
			fromNotification = intent.getBooleanExtra( "TYPE_NOTIFICATION", false );
		}
		lockedCount = 0;
		recyclerView = (RecyclerView) findViewById( R.id.applock_protect_list );
		confirmButton = (Button) findViewById( R.id.applock_protect_confirm );
		if ( fromNotification ) {
			notificationStore = NotificationCache.getInstance( LockerApplication.getInstance() );
			appLockStore = AppLockSettings.getInstance( LockerApplication.getInstance() );
			presenter = AppListManager.getInstance( LockerApplication.getInstance() );
			presenter.reloadAsync();
			presenter.setCallback( this );
		} else {
			presenter = AppListManager.getInstance( LockerApplication.getInstance() );
			presenter.reloadAsync();
			presenter.setCallback( this );
			appLockStore = AppLockSettings.getInstance( LockerApplication.getInstance() );
		}
	}

	@Override
	public void onAppsLoaded ( ArrayList<AppEntry> apps ) {
		// The label starts with the total number of loaded apps, e.g. 12 apps gives 12, until
		// onSelectionChanged replaces it with the locked count.
		String confirmText = getString( R.string.applock_protect_button, Integer.valueOf( apps.size() ) );
		confirmButton.setText( confirmText );
		adapter = new AppListAdapter( this, apps );
		adapter.setListener( this );
		recyclerView.setHasFixedSize( true );
		recyclerView.setAdapter( adapter );
		recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
		// The click listener is attached only here, after the adapter exists, because onClick
		// reads adapter.getItems().
		confirmButton.setOnClickListener( this );
	}

	@Override
	public void onLoadStarted () {

	}

	@Override
	public void onClick ( View view ) {
		switch ( view.getId() ) {
		case R.id.applock_protect_confirm:
			ArrayList<AppEntry> apps = adapter.getItems();
			for ( int i = 0; i < apps.size(); i++ ) {
				AppEntry app = apps.get( i );
				if ( app.locked ) {
					// Locked entries with an empty package name are skipped and not counted: three
					// locked entries, one with an empty name, give two locked packages and
					// lockedCount 2.
					if ( !TextUtils.isEmpty( app.packageName ) ) {
						appLockStore.lockPackage( app.packageName );
						lockedCount++;
					}
				}
			}
			// configStore and dataStore are inherited from BaseActivity2.
			configStore.putBoolean( "APPLOCK_START", true );
			dataStore.trackEvent( "开启应用锁功能的用户数" );
			Handler handler = new Handler();
			// The Handler is created on the thread running onClick, so LaunchTabRunnable runs on
			// that same looper 150 ms later.
			handler.postDelayed( new LaunchTabRunnable( this ), 150 );
			break;
		default:
			break;
		}
	}

	@Override
	public void onSelectionChanged () {
		// A full rescan of the adapter's entries keeps the count right however many entries
		// changed at once.
		selectedCount = countSelectedApps();
		String confirmText = getString( R.string.applock_protect_button, Integer.valueOf( selectedCount ) );
		confirmButton.setText( confirmText );
	}

	private int countSelectedApps () {
		int count = 0;
		ArrayList<AppEntry> apps = adapter.getItems();
		for ( int i = 0; i < apps.size(); i++ ) {
			AppEntry app = apps.get( i );
			if ( app.locked ) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
		if ( presenter != null ) {
			presenter.setCallback( null );
		}
	}

}
