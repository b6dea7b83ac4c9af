/*
 * Item tap handler of the unlock mode dialog: updates the fragment's unlockMode at once and moves
 * the adapter's radio mark, while storing waits for UnlockModeConfirmListener.
 */
package com.calnozo.locker.activity.plugin;

import android.content.DialogInterface;

class UnlockModeClickListener implements DialogInterface.OnClickListener {
   final PluginFragment fragment;
   final RadioListAdapter adapter;

   UnlockModeClickListener(PluginFragment fragment, RadioListAdapter adapter) {
      this.fragment = fragment;
      this.adapter = adapter;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.fragment.unlockMode = which;
      this.adapter.setSelectedIndex(which);
      this.adapter.notifyDataSetChanged();
   }
}
