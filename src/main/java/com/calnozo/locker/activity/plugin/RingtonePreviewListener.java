/*
 * Item tap handler of the system ringtone picker: records the tapped index, looks up that title's
 * media id in ringtoneIds, and plays the matching internal audio entry as a preview.
 */
package com.calnozo.locker.activity.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

class RingtonePreviewListener implements DialogInterface.OnClickListener {
   final PluginFragment fragment;
   final Context context;

   RingtonePreviewListener(PluginFragment fragment, Context context) {
      this.fragment = fragment;
      this.context = context;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      try {
         this.fragment.ringtoneIndex = which;
         Integer mediaId = this.fragment.ringtoneIds.get(this.fragment.ringtoneTitles[which]);
         // A title without an id still updates ringtoneIndex but leaves ringtoneId at its previous
         // value.
         if(mediaId != null) {
            this.fragment.ringtoneId = mediaId;
            Ringtone ringtone = RingtoneManager.getRingtone(this.context,
                  Uri.parse("content://media/internal/audio/media/" + mediaId));
            if(ringtone != null) {
               ringtone.play();
            }
         }
      } catch (Exception e) {
         // Preview is best effort
      }
   }
}
