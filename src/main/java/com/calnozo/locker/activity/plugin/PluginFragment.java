/*
 * Settings page for lock screen add-ons: rows open feature screens, flip stored switches, or open
 * dialogs for unlock mode, ringtone and app lock. A row tap flips its SwitchButton, and
 * onCheckedChanged writes the matching appLockSettings key, so the stored value and the switch
 * stay in step. The ringtone flow runs RingtoneLoadTask, then showRingtoneDialog, then optionally
 * showRingtonePicker, with the package's listener classes writing back through the package-private
 * fields. Enabling app lock checks usage access, may send the user to system settings, and
 * finishes in verifyUnlock.
 */
package com.calnozo.locker.activity.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnozo.locker.activity.BaseFragment;
import com.calnozo.locker.activity.lockstyle.LockSlideStyleActivity;
import com.calnozo.locker.activity.notification.NotificationActivity;
import com.calnozo.locker.activity.password.PasswordSettingActivity;
import com.calnozo.locker.activity.plugin.applauncher.AppLauncherTabActivity;
import com.calnozo.locker.activity.plugin.music.MusicTabActivity;
import com.calnozo.locker.activity.plugin.timer.TimerActivity;
import com.calnozo.locker.utils.ComponentUtils;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

import java.util.HashMap;
import com.calnozo.locker.R;

public class PluginFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
   private static String TAG = "PluginFragment";
   /**
    * Set just before the usage access settings screen opens; the next onResume clears it and acts
    * on the result.
    */
   boolean awaitingUsageAccess;
   private SwitchButton batterySwitch;
   private ScrollView scrollView;
   private TextView unlockModeText;
   private SwitchButton wallpaperSwitch;
   private SwitchButton blurSwitch;
   private SwitchButton vibrateSwitch;
   /**
    * Unlock mode index: 0 shows the horizontal label and any other value the vertical one; dialog
    * taps change it before OK stores it.
    */
   int unlockMode;
   TextView ringtoneText;
   /**
    * Translucent loading dialog shown while RingtoneLoadTask runs; it is created in onViewCreated,
    * so the ringtone row only works once the view exists.
    */
   Dialog loadingDialog;
   /**
    * Picker titles from the last load; stays null when the default notification sound has no
    * title, which hides the system option.
    */
   String[] ringtoneTitles;
   /**
    * Title used to preselect the picker row; after onCreate only a picker confirmation changes it.
    */
   String ringtoneTitle;
   /**
    * Read from UNLOCK_STYLE on each app lock tap and in verifyUnlock; UsageAccessClickListener
    * reuses the value.
    */
   int unlockStyle;
   private int unlockPasswordStyle;
   /**
    * Maps each loaded title to its internal media id; it is filled together with ringtoneTitles
    * and read by the preview listener.
    */
   HashMap<String, Integer> ringtoneIds = new HashMap<>();
   /**
    * Media id of the last previewed title, stored as SYSTEM_RING_DEFAULT when the picker is
    * confirmed.
    */
   int ringtoneId;
   /**
    * Picker row that is preselected or was last tapped; the confirm listener takes the title from
    * it.
    */
   int ringtoneIndex;
   /**
    * Title the ringtone label returns to when a picker is cancelled; every committed choice
    * updates it.
    */
   String originalRingtoneTitle;

   public static PluginFragment newInstance() {
      PluginFragment fragment = new PluginFragment();
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.unlockMode = this.configStore.getInt("UNLOCK_MODE");
      // Falls back to the none title when no summary has been stored yet.
      this.ringtoneTitle = this.appLockSettings.getString("SYSTEM_RING_DEFAULT_SUMMARY", this.getResources().getString(R.string.option_none));
      this.originalRingtoneTitle = this.ringtoneTitle;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return this.inflateView(inflater, container, R.layout.fragment_plugin);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Inflated without a parent into a full-screen translucent dialog, so it overlays the page
      // while ringtones load.
      View loadingView = this.inflater.inflate(R.layout.dialog_plugin_loading, null);
      this.loadingDialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar);
      this.loadingDialog.setContentView(loadingView);
      this.initViews(view);
   }

   private void initViews(View root) {
      this.scrollView = (ScrollView)root.findViewById(R.id.plugin_scroll_view);
      ScrollView scroll = this.scrollView;
      int bottomPadding = (int)this.getResources().getDimension(R.dimen.plugin_scroll_bottom_padding);
      scroll.setPadding(0, 0, 0, bottomPadding);
      root.findViewById(R.id.plugin_row_applock).setOnClickListener(this);
      root.findViewById(R.id.plugin_row_notification).setOnClickListener(this);
      root.findViewById(R.id.plugin_row_timer).setOnClickListener(this);
      root.findViewById(R.id.plugin_row_weather).setOnClickListener(this);
      root.findViewById(R.id.plugin_row_plugins).setOnClickListener(this);
      root.findViewById(R.id.plugin_row_camera).setOnClickListener(this);
      root.findViewById(R.id.plugin_row_music).setOnClickListener(this);
      root.findViewById(R.id.plugin_row_app_launcher).setOnClickListener(this);
      root.findViewById(R.id.plugin_row_tools).setOnClickListener(this);
      root.findViewById(R.id.plugin_row_unlock_mode).setOnClickListener(this);
      this.unlockModeText = (TextView)root.findViewById(R.id.plugin_unlock_mode_text);
      this.updateUnlockModeText();
      root.findViewById(R.id.plugin_row_slide_style).setOnClickListener(this);
      root.findViewById(R.id.plugin_row_blur).setOnClickListener(this);
      this.blurSwitch = (SwitchButton)root.findViewById(R.id.plugin_blur_switch);
      // Each switch is set from storage before its listener is attached, so this first setChecked
      // does not write the setting back.
      this.blurSwitch.setChecked(this.appLockSettings.getBoolean("VISUAL_BLUR", true));
      this.blurSwitch.setOnCheckedChangeListener(this);
      root.findViewById(R.id.plugin_row_vibrate).setOnClickListener(this);
      this.vibrateSwitch = (SwitchButton)root.findViewById(R.id.plugin_vibrate_switch);
      this.vibrateSwitch.setChecked(this.appLockSettings.getBoolean("VIBRATE_FEEDBACK", false));
      this.vibrateSwitch.setOnCheckedChangeListener(this);
      root.findViewById(R.id.plugin_row_ringtone).setOnClickListener(this);
      this.ringtoneText = (TextView)root.findViewById(R.id.plugin_ringtone_text);
      this.ringtoneText.setText(this.ringtoneTitle);
      root.findViewById(R.id.plugin_row_battery).setOnClickListener(this);
      this.batterySwitch = (SwitchButton)root.findViewById(R.id.plugin_battery_switch);
      // These defaults match the ones read in onClick; changing only one side would make the first
      // row tap on an unset key do nothing.
      this.batterySwitch.setChecked(this.appLockSettings.getBoolean("BATTERY_NOTIFY", true));
      this.batterySwitch.setOnCheckedChangeListener(this);
      root.findViewById(R.id.plugin_row_wallpaper).setOnClickListener(this);
      this.wallpaperSwitch = (SwitchButton)root.findViewById(R.id.plugin_wallpaper_switch);
      this.wallpaperSwitch.setChecked(this.appLockSettings.getBoolean("WALLPAPER_NOTIFY", true));
      this.wallpaperSwitch.setOnCheckedChangeListener(this);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Back from the usage access settings screen
      if(this.awaitingUsageAccess) {
         this.awaitingUsageAccess = false;
         // If access was granted meanwhile, app lock is switched on directly, without going
         // through verifyUnlock.
         if(ComponentUtils.hasUsageAccess(this.activity)) {
            this.configStore.putBoolean("APPLOCK_START", true);
            this.dataStore.trackEvent("开启应用锁功能的用户数");
            ToastUtils.showToastResId(this.activity, R.string.toast_applock_enabled);
         } else if(!this.configStore.getBoolean("TOPACTIVITY_PERMISSIONS")) {
            ToastUtils.showToastResId(this.activity, R.string.toast_usage_access_denied);
         }
      }

   }

   @Override
   public void onStop() {
      super.onStop();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.plugin_row_plugins:
         Intent pluginIntent = new Intent(this.activity, LockPluginActivity.class);
         pluginIntent.putExtra("EXTRA_PLUGIN", 0);
         this.startActivity(pluginIntent);
         break;
      case R.id.plugin_row_camera:
         this.startActivity(new Intent(this.activity, LockPluginCameraActivity.class));
         break;
      case R.id.plugin_row_music:
         this.startActivity(new Intent(this.activity, MusicTabActivity.class));
         break;
      case R.id.plugin_row_app_launcher:
         this.startActivity(new Intent(this.activity, AppLauncherTabActivity.class));
         break;
      case R.id.plugin_row_tools:
         this.startActivity(new Intent(this.activity, LockPluginToolsActivity.class));
         break;
      case R.id.plugin_row_battery:
         // Row taps flip the switch from the stored value; the switch listener then stores the new
         // value.
         if(this.appLockSettings.getBoolean("BATTERY_NOTIFY", true)) {
            this.batterySwitch.setChecked(false);
            break;
         } else {
            this.batterySwitch.setChecked(true);
            break;
         }
      case R.id.plugin_row_wallpaper:
         if(this.appLockSettings.getBoolean("WALLPAPER_NOTIFY", true)) {
            this.wallpaperSwitch.setChecked(false);
            break;
         } else {
            this.wallpaperSwitch.setChecked(true);
            break;
         }
      case R.id.plugin_row_applock:
         // Read here so UsageAccessClickListener can use it if the settings screen cannot be
         // opened.
         this.unlockStyle = this.configStore.getInt("UNLOCK_STYLE");
         // App lock needs usage access, or the TOPACTIVITY_PERMISSIONS flag stored when no
         // settings screen could be opened.
         if(!ComponentUtils.hasUsageAccess(this.activity) && !this.configStore.getBoolean("TOPACTIVITY_PERMISSIONS")) {
            this.showUsageAccessDialog();
            break;
         }

         // Without a lock style there is nothing to verify, so the user is asked to set a password
         // first.
         if(UnlockStyleUtils.isNoneStyle(this.unlockStyle)) {
            ToastUtils.showToastResId(this.activity, R.string.toast_set_password_first);
            break;
         }

         this.verifyUnlock(2);
         break;
      case R.id.plugin_row_notification:
         this.startActivity(new Intent(this.activity, NotificationActivity.class));
         break;
      case R.id.plugin_row_timer:
         this.startActivity(new Intent(this.activity, TimerActivity.class));
         break;
      case R.id.plugin_row_weather:
         this.startActivity(new Intent(this.activity, WeatherSettingActivity.class));
         break;
      case R.id.plugin_row_unlock_mode:
         this.showUnlockModeDialog();
         break;
      case R.id.plugin_row_slide_style:
         Intent slideIntent = new Intent(this.activity, LockSlideStyleActivity.class);
         slideIntent.putExtra("EXTRA_SLIDE_SET", 4);
         this.startActivity(slideIntent);
         break;
      case R.id.plugin_row_blur:
         if(this.appLockSettings.getBoolean("VISUAL_BLUR", true)) {
            this.blurSwitch.setChecked(false);
            break;
         } else {
            this.blurSwitch.setChecked(true);
            break;
         }
      case R.id.plugin_row_vibrate:
         if(this.appLockSettings.getBoolean("VIBRATE_FEEDBACK", false)) {
            this.vibrateSwitch.setChecked(false);
            break;
         } else {
            this.vibrateSwitch.setChecked(true);
            break;
         }
      case R.id.plugin_row_ringtone:
         // A new task runs on every tap; titles load only while none are cached, so later runs
         // just reopen the options dialog.
         RingtoneLoadTask loadTask = new RingtoneLoadTask(this);
         loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
         break;
      default:
         break;
      }

   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Within this class the only writer of the four switch keys, reached both from direct switch
      // toggles and from row taps.
      switch(button.getId()) {
      case R.id.plugin_battery_switch:
         this.appLockSettings.setBoolean("BATTERY_NOTIFY", isChecked);
         break;
      case R.id.plugin_wallpaper_switch:
         this.appLockSettings.setBoolean("WALLPAPER_NOTIFY", isChecked);
         break;
      case R.id.plugin_blur_switch:
         this.appLockSettings.setBoolean("VISUAL_BLUR", isChecked);
         break;
      case R.id.plugin_vibrate_switch:
         this.appLockSettings.setBoolean("VIBRATE_FEEDBACK", isChecked);
         break;
      default:
         break;
      }

   }

   final void updateUnlockModeText() {
      // The index must match the dialog's option order: 0 horizontal, 1 vertical.
      if(this.unlockMode == 0) {
         this.unlockModeText.setText(R.string.unlock_mode_horizontal);
      } else {
         this.unlockModeText.setText(R.string.unlock_mode_vertical);
      }

   }

   private void showUnlockModeDialog() {
      // Skipped when the fragment is detached, since the builder needs the activity.
      if(this.activity != null) {
         String[] modes = new String[]{this.getResources().getString(R.string.unlock_mode_horizontal), this.getResources().getString(R.string.unlock_mode_vertical)};
         AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
         builder.setTitle(R.string.title_unlock_mode);
         // Options are ordered so that each index equals an unlockMode value: 0 horizontal, 1
         // vertical.
         RadioListAdapter adapter = new RadioListAdapter(this.activity, modes, this.unlockMode, R.layout.item_radio_option, false);
         UnlockModeClickListener itemListener = new UnlockModeClickListener(this, adapter);
         // Item taps change unlockMode at once, but only OK stores it, so closing the dialog any
         // other way leaves UNLOCK_MODE unchanged.
         builder.setSingleChoiceItems(adapter, this.unlockMode, itemListener);
         UnlockModeConfirmListener confirmListener = new UnlockModeConfirmListener(this);
         builder.setPositiveButton(com.calnozo.locker.R.string.option_ok, confirmListener);
         AlertDialog dialog = builder.show();
         // -1 is BUTTON_POSITIVE; the button exists only after show.
         dialog.getButton(-1).setTextColor(this.getResources().getColor(R.color.dialog_button_positive));
      }
   }

   private void showUsageAccessDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      // OK opens the system settings through UsageAccessClickListener; cancel only dismisses.
      builder.setTitle(R.string.title_usage_access_needed).setMessage(com.calnozo.locker.R.string.plugin_usage_access_message)
            .setPositiveButton(com.calnozo.locker.R.string.permission_go_to_setting, new UsageAccessClickListener(this))
            .setNegativeButton(com.calnozo.locker.R.string.option_cancel, new DialogDismissListener(this));
      AlertDialog dialog = builder.show();
      dialog.getButton(-1).setTextColor(this.getResources().getColor(R.color.dialog_button_positive));
      // -2 is BUTTON_NEGATIVE.
      dialog.getButton(-2).setTextColor(this.getResources().getColor(R.color.dialog_button_negative));
   }

   /**
    * Launches the verification screen for the configured credential type, tagged with
    * verify_password and the given verifyType, which is forwarded unchanged.
    */
   public void verifyUnlock(int verifyType) {
      this.unlockStyle = this.configStore.getInt("UNLOCK_STYLE");
      this.unlockPasswordStyle = this.configStore.getInt("UNLOCK_PASSWORD_STYLE");
      // A digit style counts only if a password is stored and a pattern style only if a pattern is
      // stored; otherwise the user is sent to set one up.
      if(UnlockStyleUtils.isDigitStyle(this.unlockPasswordStyle) && this.fileHelper.hasPassword()) {
         Intent intent = UnlockStyleUtils.getPasswordIntent(this.getActivity(), this.unlockStyle);
         // A null intent from UnlockStyleUtils leaves the tap without effect.
         if(intent != null) {
            intent.putExtra("verify_password", true);
            intent.putExtra("VERIFY_TYPE", verifyType);
            this.startActivity(intent);
         }
      } else if(UnlockStyleUtils.isPatternStyle(this.unlockPasswordStyle) && this.fileHelper.hasPattern()) {
         Intent intent = UnlockStyleUtils.getPatternIntent(this.getActivity(), this.unlockStyle);
         if(intent != null) {
            intent.putExtra("verify_password", true);
            intent.putExtra("VERIFY_TYPE", verifyType);
            this.startActivity(intent);
         }
      } else {
         this.activity.openActivity(PasswordSettingActivity.class);
      }

   }

   /**
    * Called from RingtoneLoadTask.onLoaded; each option listener gets the shown dialog so it can
    * close it.
    */
   final void showRingtoneDialog() {
      View content = this.inflater.inflate(R.layout.dialog_ringtone_options, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setView(content).create();
      AlertDialog dialog = builder.show();
      View defaultOption = content.findViewById(R.id.ringtone_option_none);
      DefaultRingtoneOptionListener defaultListener = new DefaultRingtoneOptionListener(this, dialog);
      defaultOption.setOnClickListener(defaultListener);
      View altOption = content.findViewById(R.id.ringtone_option_builtin);
      AltRingtoneOptionListener altListener = new AltRingtoneOptionListener(this, dialog);
      altOption.setOnClickListener(altListener);
      View chooserOption = content.findViewById(R.id.ringtone_option_system);
      RingtoneChooserOpenListener chooserListener = new RingtoneChooserOpenListener(this, dialog);
      chooserOption.setOnClickListener(chooserListener);
      // The system option is hidden when loading produced no titles, since the picker needs the
      // array.
      if(this.ringtoneTitles == null) {
         content.findViewById(R.id.ringtone_option_system).setVisibility(8);
      }

   }

   /**
    * Takes the activity as context from RingtoneChooserOpenListener; ringtoneTitles must be
    * non-null here.
    */
   void showRingtonePicker(Context context) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.title_choose_unlock_sound);
      int index = 0;

      // Preselect the currently chosen ringtone, or the first one if it is not listed
      while(true) {
         int count = this.ringtoneTitles.length;
         if(index >= count) {
            index = 0;
            break;
         }

         // A null entry before a match aborts without showing the picker.
         if(this.ringtoneTitles[index] == null) {
            return;
         }

         // Example: with titles A, B, C and ringtoneTitle B, row 1 is preselected; a title missing
         // from the list falls back to row 0.
         if(TextUtils.equals(this.ringtoneTitle, this.ringtoneTitles[index])) {
            break;
         }

         ++index;
      }

      // Seeded so that OK without any tap confirms the preselected row.
      this.ringtoneIndex = index;
      RingtonePreviewListener previewListener = new RingtonePreviewListener(this, context);
      builder.setSingleChoiceItems(this.ringtoneTitles, index, previewListener);
      // Not cancelable, so the dialog closes only through OK or cancel, and each of those sets the
      // label.
      builder.setCancelable(false);
      RingtoneConfirmListener confirmListener = new RingtoneConfirmListener(this);
      builder.setPositiveButton(com.calnozo.locker.R.string.option_ok, confirmListener);
      RingtoneCancelListener cancelListener = new RingtoneCancelListener(this);
      builder.setNegativeButton(com.calnozo.locker.R.string.option_cancel, cancelListener);
      AlertDialog dialog = builder.show();
      dialog.getButton(-1).setTextColor(this.getResources().getColor(R.color.dialog_button_positive));
      dialog.getButton(-2).setTextColor(this.getResources().getColor(R.color.dialog_button_negative));
   }
}
