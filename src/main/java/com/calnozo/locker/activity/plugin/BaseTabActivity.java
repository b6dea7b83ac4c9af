/*
 * Base screen for two-page tab activities: setupPager wires two fragments into a ViewPager with a
 * tab indicator and a single confirm button. Page changes push the matching list into its
 * ListFragment. The confirm button and the back key both route through saveSelectionAndFinish. The
 * handler is shared with subclasses for posted work and is cleared in onDestroy.
 */
package com.calnozo.locker.activity.plugin;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.ui.TabPageIndicator;
import com.calnozo.locker.ui.TitledFragmentAdapter;
import com.calnozo.locker.ui.ZTBottomBtns;

import java.util.ArrayList;
import com.calnozo.locker.R;

/**
 * Two-page tab screen. Page 0 shows items through itemsAdapter and page 1 shows otherItems through
 * otherItemsAdapter. Subclasses supply loadLists and saveSelectionAndFinish.
 */
public class BaseTabActivity<E> extends BaseActivity2 implements ViewPager.OnPageChangeListener, View.OnClickListener {
   protected Handler handler;
   protected ZTBottomBtns bottomBtns;
   protected ViewPager viewPager;
   protected TitledFragmentAdapter pagerAdapter;
   protected final ArrayList<Fragment> fragments;
   public ArrayList<E> items;
   public ArrayList<E> otherItems;
   public ListFragment itemsAdapter;
   public ListFragment otherItemsAdapter;

   public BaseTabActivity() {
      this.handler = new Handler();
      this.fragments = new ArrayList<Fragment>();
      this.items = new ArrayList<E>();
      this.otherItems = new ArrayList<E>();
   }

   /**
    * Call after the content view holding tab_view_pager, tab_page_indicator and bottom_buttons is
    * set, since all three are looked up here; a second call adds two more fragments to the shared
    * list.
    */
   public void setupPager(Fragment firstPage, Fragment secondPage, int[] titleIds) {
      // -1 is RESULT_OK, returned with the launching intent, so the caller gets it unless a later
      // setResult replaces it.
      this.setResult(-1, this.getIntent());
      this.fragments.add(firstPage);
      this.fragments.add(secondPage);
      this.pagerAdapter = new TitledFragmentAdapter(this.getSupportFragmentManager(), this.fragments, titleIds);
      this.viewPager = (ViewPager)this.findViewById(R.id.tab_view_pager);
      this.viewPager.setAdapter(this.pagerAdapter);
      TabPageIndicator indicator = (TabPageIndicator)this.findViewById(R.id.tab_page_indicator);
      indicator.setViewPager(this.viewPager, 1);
      indicator.setOnPageChangeListener(this);
      this.bottomBtns = (ZTBottomBtns)this.findViewById(R.id.bottom_buttons);
      this.bottomBtns.setPositiveBtnClickListener(this);
      // Only the positive button is used; 8 is View.GONE, which hides the cancel button.
      this.bottomBtns.getCancelBtn().setVisibility(8);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // A null token removes every pending callback and message, so posted runnables such as
      // WeakActivityRunnable do not fire after destruction.
      this.handler.removeCallbacksAndMessages(null);
   }

   public void loadLists() {
   }

   public void saveSelectionAndFinish() {
   }

   /**
    * An empty list ignores the call; otherwise position must lie within 0..size-1.
    */
   public void removeItem(int position) {
      if(this.items != null && this.items.size() > 0) {
         this.items.remove(position);
      }

   }

   public void addItem(E item) {
      if(this.items != null) {
         this.items.add(item);
      }

   }

   public void onItemSelected(int position) {
   }

   public int getItemCount() {
      int count = this.items.size();
      return count;
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onPageScrolled(int position, float offset, int offsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
      // itemsAdapter and otherItemsAdapter must be assigned before the first page change, as both
      // are dereferenced here.
      if(position == 0) {
         this.itemsAdapter.updateItems(this.items);
      } else {
         this.otherItemsAdapter.updateItems(this.otherItems);
      }

   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.bottom_btn_positive:
         // saveSelectionAndFinish runs first so a subclass can store the selection before the
         // activity finishes.
         this.saveSelectionAndFinish();
         this.finish();
         break;
      default:
         break;
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;
      // 4 is KeyEvent.KEYCODE_BACK
      if(keyCode == 4) {
         // Returning true without calling super consumes the back key, so the screen closes only
         // if saveSelectionAndFinish finishes it.
         this.saveSelectionAndFinish();
      } else {
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }
}
