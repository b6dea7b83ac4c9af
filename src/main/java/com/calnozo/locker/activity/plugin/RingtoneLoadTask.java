/*
 * Loads system ringtone titles off the UI thread and then opens the ringtone options dialog.
 * onPreExecute shows the loading dialog, doInBackground delegates to loadInBackground, and
 * onPostExecute delegates to onLoaded, which hides the loading dialog again. Titles are fetched
 * only while the fragment has none, so later runs reuse the cached array and ringtoneIds.
 */
package com.calnozo.locker.activity.plugin;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.calnozo.locker.utils.LockerUtils;

class RingtoneLoadTask extends AsyncTask<Void, Void, Void> {
   final PluginFragment fragment;

   RingtoneLoadTask(PluginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      this.fragment.loadingDialog.show();
   }

   protected Void loadInBackground(Void... params) {
      if(this.fragment.ringtoneTitles == null || this.fragment.ringtoneTitles != null && this.fragment.ringtoneTitles.length <= 0) {
         this.fillRingtoneTitles();
      }

      return null;
   }

   protected void onLoaded(Void result) {
      super.onPostExecute(result);
      this.fragment.loadingDialog.dismiss();
      // The fragment may have been detached during loading; without an activity no dialog is
      // built.
      if(this.fragment.activity != null) {
         this.fragment.showRingtoneDialog();
      }

   }

   private void fillRingtoneTitles() {
      // 2 is RingtoneManager.TYPE_NOTIFICATION
      Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(this.fragment.activity, 2);
      Ringtone ringtone = RingtoneManager.getRingtone(this.fragment.activity, defaultUri);
      // If the default notification sound has no title, ringtoneTitles stays null and
      // showRingtoneDialog hides the system option.
      if(ringtone != null && !TextUtils.isEmpty(ringtone.getTitle(this.fragment.activity))) {
         this.fragment.ringtoneTitles = LockerUtils.loadRingtoneTitles(this.fragment.activity, this.fragment.ringtoneIds);
      }
   }

   @Override
   protected Void doInBackground(Void... params) {
      return this.loadInBackground(params);
   }

   @Override
   protected void onPostExecute(Void result) {
      this.onLoaded(result);
   }
}
