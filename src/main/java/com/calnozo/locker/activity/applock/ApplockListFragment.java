/*
 * Fragment listing apps that can be locked. onCreate wires an ApplockListAdapter whose item clicks
 * come back to this fragment. updateItems sorts entries before showing them. Clicking an entry
 * that is not yet locked marks it locked, passes it to the callback and redraws the list.
 */
package com.calnozo.locker.activity.applock;

import android.os.Bundle;

import com.calnozo.locker.activity.applock.data.AppEntry;
import com.calnozo.locker.activity.plugin.ListFragment;

import java.util.ArrayList;
import java.util.Collections;

public class ApplockListFragment extends ListFragment<AppEntry> {

	public static ApplockListFragment newInstance () {
		ApplockListFragment f = new ApplockListFragment();
		return f;
	}

	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		adapter = new ApplockListAdapter( this, callback );
		adapter.setOnItemClickListener( this );
		setListAdapter( adapter );
	}

	@Override
	public void updateItems ( ArrayList<AppEntry> items ) {
		ArrayList<AppEntry> result = new ArrayList<AppEntry>();
		// Collections.sort reorders the passed list itself, using AppEntry's own compareTo, before
		// the copy is shown.
		Collections.sort( items );
		result.addAll( items );
		showItems( result );
	}

	@Override
	public void onItemClick ( int position ) {
		super.onItemClick( position );
		AppEntry item = (AppEntry) adapter.getItem( position );
		if ( !item.locked ) {
			item.locked = true;
			callback.addItem( item );
			updateItems( adapter.getItems() );
		}
	}

}
