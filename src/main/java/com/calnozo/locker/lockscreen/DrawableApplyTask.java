package com.calnozo.locker.lockscreen;

import com.facebook.ads.R;

class DrawableApplyTask implements Runnable {
   final BackgroundLoadTask loader;
   final LockNotice item;

   DrawableApplyTask(BackgroundLoadTask loader, LockNotice item) {
      this.loader = loader;
      this.item = item;
   }

   @Override
   public void run() {
      if(this.item != null && this.loader.lockScreen.lockScreen != null) {
         try {
            this.item.icon = this.loader.lockScreen.context.getResources().getDrawable(R.drawable.abc_textfield_search_material);
            this.loader.lockScreen.lockScreen.bind(this.item);
         } catch (Exception e) {
            ;
         }

      }
   }
}
