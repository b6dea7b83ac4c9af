package com.calnozo.locker.activity.plugin;

import android.support.v7.app.z;
import android.view.View;

class RingtoneChooserOpenListener implements View.OnClickListener {
   final PluginFragment fragment;
   final z dialog;

   RingtoneChooserOpenListener(PluginFragment fragment, z dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if(this.dialog != null) {
         this.dialog.dismiss();
      }

      // Reachable only when ringtoneTitles is non-null, because the row is hidden otherwise.
      this.fragment.showRingtonePicker(this.fragment.activity);
   }
}
