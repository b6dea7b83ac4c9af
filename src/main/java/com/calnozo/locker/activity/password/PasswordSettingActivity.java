/*
 * Shows the lock's password settings: fingerprint unlock, auto-start, delay, a
 * QuestionDialogFragment and, depending on the stored password style, either digit options or a
 * pattern-line toggle. Tapping a row only flips its switch, and onCheckedChanged then writes the
 * matching preference. Auto-start, delay and digit count go through child activities, and
 * onActivityResult stores or refreshes state from their results. Fingerprint availability is
 * checked again in onResume, and the stored flag is forced off when it cannot apply.
 */
package com.calnozo.locker.activity.password;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.activity.QuestionDialogFragment;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.FingerprintUtils;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;
import com.samsung.android.sdk.pass.SpassFingerprint;

public class PasswordSettingActivity extends BaseActivity2 implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private RelativeLayout fingerprintLayout, digitLayout, patternLayout,
			passwordTypeLayout, dialogLayout, autoStartLayout, delayLayout, complexLayout;
	private SwitchButton fingerprintSwitch, digitSwitch, patternLineSwitch, autoStartSwitch;
	private TextView delayText, digitText;
	private AppSettings lockerConfig;
	private static Preferences diyPrefs;
	PreferenceStore lockPrefs;
	/**
	 * Read once in onCreate from UNLOCK_STYLE; it decides fingerprint gating and which screen the
	 * password-type row opens.
	 */
	private int unlockStyle;
	/**
	 * From UNLOCK_PASSWORD_STYLE; it decides whether digit rows, the pattern row or neither are
	 * shown.
	 */
	private int passwordStyle;
	private boolean fingerprintSupported = false;
	SpassFingerprint fingerprintManager;
	/**
	 * Last saved fingerprint flag; a row tap flips from this value, not from the switch's current
	 * state.
	 */
	boolean fingerprintOn;
	private SpassFingerprint.RegisterListener registerListener = new FingerprintRegisterListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_password_setting);

		setTitle(R.string.title_password_settings);

		lockPrefs = new PreferenceStore(LockerApplication.getInstance());
		lockerConfig = AppSettings.getInstance(LockerApplication
				.getInstance());
		diyPrefs = new Preferences(LockerApplication.getInstance());

		unlockStyle = configStore
				.getInt("UNLOCK_STYLE");
		passwordStyle = configStore
				.getInt("UNLOCK_PASSWORD_STYLE");

		fingerprintSupported = FingerprintUtils.isFingerprintSupported(this);

		// The fingerprint row and switch are bound, shown and given listeners only on supported
		// devices, so their click and check handlers never run elsewhere.
		if (fingerprintSupported) {

			fingerprintManager = new SpassFingerprint(this);
			fingerprintSwitch = (SwitchButton) findViewById(com.calnozo.locker.R.id.item_fingerprint_switch);
			fingerprintLayout = (RelativeLayout) findViewById(com.calnozo.locker.R.id.item_fingerprint);
			fingerprintLayout.setVisibility(View.VISIBLE);
			fingerprintLayout.setOnClickListener(this);
			fingerprintSwitch.setOnCheckedChangeListener(this);
		}

		autoStartSwitch = (SwitchButton) findViewById(com.calnozo.locker.R.id.item_autostart_switch);
		passwordTypeLayout = (RelativeLayout) findViewById(com.calnozo.locker.R.id.item_passwordstyle);
		dialogLayout = (RelativeLayout) findViewById(com.calnozo.locker.R.id.item_dialog);

		// The state is restored before the listener is attached, so loading it does not fire
		// onCheckedChanged and launch ChooseLockBackup.
		autoStartSwitch.setChecked(diyPrefs.getBoolean(
				"AUTO_START_DIY", false));
		autoStartLayout = (RelativeLayout) findViewById(com.calnozo.locker.R.id.item_autostart);
		autoStartLayout.setOnClickListener(this);
		autoStartSwitch.setOnCheckedChangeListener(this);
		passwordTypeLayout.setOnClickListener(this);
		dialogLayout.setOnClickListener(this);
		delayLayout = (RelativeLayout) findViewById(com.calnozo.locker.R.id.item_delay);
		delayLayout.setOnClickListener(this);
		delayText = (TextView) findViewById(com.calnozo.locker.R.id.delay_text);
		refreshDelayLabel();

		if (UnlockStyleUtils.isDigitStyle(passwordStyle)) {

			digitLayout = (RelativeLayout) findViewById(com.calnozo.locker.R.id.item_digit);
			digitLayout.setVisibility(View.VISIBLE);
			digitLayout.setOnClickListener(this);

			digitSwitch = (SwitchButton) findViewById(com.calnozo.locker.R.id.item_digit_switch);
			// Set before its listener is attached, so restoring it writes no preference.
			digitSwitch.setChecked(lockerConfig.timePasscode);
			digitSwitch.setOnCheckedChangeListener(this);

			complexLayout = (RelativeLayout) findViewById(com.calnozo.locker.R.id.item_complex);
			complexLayout.setVisibility(View.VISIBLE);
			complexLayout.setOnClickListener(this);
			digitText = (TextView) findViewById(com.calnozo.locker.R.id.digit_text);

			// Needs digitLayout and digitText, which are bound just above.
			applyDigitCount();

		} else if (UnlockStyleUtils.isPatternStyle(passwordStyle)) {

			patternLayout = (RelativeLayout) findViewById(com.calnozo.locker.R.id.item_pattern);
			patternLayout.setVisibility(View.VISIBLE);
			patternLayout.setOnClickListener(this);
			patternLineSwitch = (SwitchButton) findViewById(com.calnozo.locker.R.id.item_pattern_switch);
			// PATTERN_LINE defaults to true when never stored.
			patternLineSwitch.setChecked(lockPrefs
					.getBoolean("PATTERN_LINE", true));
			patternLineSwitch.setOnCheckedChangeListener(this);

		} else {

			// Neither digit nor pattern style: the auto-start, password-type, question and delay
			// rows are all hidden.
			autoStartSwitch.setVisibility(View.GONE);
			passwordTypeLayout.setVisibility(View.GONE);
			dialogLayout.setVisibility(View.GONE);
			autoStartLayout.setVisibility(View.GONE);
			delayLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fingerprint state is checked again on each resume. If isKeyguardSecure holds or no
		// finger is registered, the stored flag is forced off before being read back.
		// UnsupportedOperationException hides the row.
		if (fingerprintSupported && (!UnlockStyleUtils.isNoneStyle(unlockStyle))) {
			try {

				if (FingerprintUtils.isKeyguardSecure(this)
						|| !fingerprintManager.hasRegisteredFinger()) {
					fingerprintSwitch.setChecked(false);
					lockPrefs.putBoolean(
							"PASSWORD_FINGERPRINT", false);
				}

				fingerprintOn = lockPrefs.getBoolean("PASSWORD_FINGERPRINT", false);
				fingerprintSwitch.setChecked(fingerprintOn);

			} catch (UnsupportedOperationException e) {
				fingerprintLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View aView) {

		Intent intent;

		switch (aView.getId()) {

			case com.calnozo.locker.R.id.item_passwordstyle:

				// Opens the setup screen for the current unlock style with the title flag set;
				// nothing happens if no intent exists for that style.
				intent = UnlockStyleUtils.getStyleIntent(this, unlockStyle);

				if (intent != null) {
					intent.putExtra("PASSWORD_SET_TITLE", true);
					startActivity(intent);
				}

				break;

			case com.calnozo.locker.R.id.item_fingerprint:

				// Tapping the row only flips the switch, and onCheckedChanged does the rest. A
				// None unlock style or isKeyguardSecure forces it off, with a toast that depends
				// on which one applied.
				if (FingerprintUtils.isKeyguardSecure(this)
						|| UnlockStyleUtils.isNoneStyle(unlockStyle)) {

					fingerprintSwitch.setChecked(false);

					if (UnlockStyleUtils.isNoneStyle(unlockStyle)) {

						ToastUtils
								.showToastResId(
										this,
										R.string.toast_set_password_first);
					} else {

						ToastUtils
								.showToastResId(
										this,
										R.string.toast_fingerprint_unavailable);
					}

				} else {

					// Flipping the switch fires onCheckedChanged, which does the registration or
					// the saving.
					if (fingerprintOn) {

						fingerprintSwitch.setChecked(false);
					} else {
						fingerprintSwitch.setChecked(true);
					}
				}
				break;

			case com.calnozo.locker.R.id.item_complex:

				intent = new Intent(this, ComplexPasswordActivity.class);
				// Request 96; on OK the digit count is read again.
				startActivityForResult(intent, 96);
				break;

			case com.calnozo.locker.R.id.item_dialog:

				QuestionDialogFragment dialog = QuestionDialogFragment.newInstance(0);
				dialog.show(getSupportFragmentManager(), "dialog");
				break;

			case com.calnozo.locker.R.id.item_autostart:
				// Flips relative to the stored flag rather than the switch; turning it on leads to
				// ChooseLockBackup through onCheckedChanged.
				if (diyPrefs
						.getBoolean("AUTO_START_DIY", false)) {

					autoStartSwitch.setChecked(false);
				} else {

					autoStartSwitch.setChecked(true);
				}
				break;

			case com.calnozo.locker.R.id.item_digit:
				// Flips relative to lockerConfig.timePasscode; onCheckedChanged saves the new
				// value.
				if (lockerConfig.timePasscode) {

					digitSwitch.setChecked(false);
				} else {
					digitSwitch.setChecked(true);
				}
				break;

			case com.calnozo.locker.R.id.item_pattern:

				if (lockPrefs.getBoolean("PATTERN_LINE",
						true)) {
					patternLineSwitch.setChecked(false);
				} else {
					patternLineSwitch.setChecked(true);
				}
				break;

			case com.calnozo.locker.R.id.item_delay:

				intent = new Intent(this, DelayLockScreenActivity.class);
				// Request 80; on OK the delay label is refreshed.
				startActivityForResult(intent, 80);
				break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {

			case com.calnozo.locker.R.id.item_fingerprint_switch:
				// Same gate as the row tap, because the switch itself can also be toggled
				// directly.
				if (FingerprintUtils.isKeyguardSecure(this)
						|| UnlockStyleUtils.isNoneStyle(unlockStyle)) {
					fingerprintSwitch.setChecked(false);

					if (UnlockStyleUtils.isNoneStyle(unlockStyle)) {

						ToastUtils.showToastResId(this, R.string.toast_set_password_first);
					} else {
						ToastUtils.showToastResId(this, R.string.toast_fingerprint_unavailable);
					}

				} else {

					if (isChecked) {
						// Turning it on with no registered finger starts registration and leaves
						// PASSWORD_FINGERPRINT untouched here; the flag is saved at once only when
						// a finger already exists.
						if (!fingerprintManager.hasRegisteredFinger()) {
							fingerprintManager.registerFinger(this,
									registerListener);
						} else {
							fingerprintOn = isChecked;
							lockPrefs.putBoolean(
									"PASSWORD_FINGERPRINT",
									isChecked);
						}
					} else {
						fingerprintOn = isChecked;
						lockPrefs.putBoolean(
								"PASSWORD_FINGERPRINT",
								isChecked);
					}
				}
				break;
			case com.calnozo.locker.R.id.item_autostart_switch:
				// Turning it on saves nothing yet; AUTO_START_DIY is written from the
				// ChooseLockBackup result on request 34, while turning it off is saved at once.
				if (isChecked) {
					startActivityForResult(new Intent(this,
							ChooseLockBackup.class),
							34);
				} else {
					diyPrefs.setBoolean("AUTO_START_DIY",
							false);
					autoStartSwitch.setChecked(false);
				}
				break;

			case com.calnozo.locker.R.id.item_digit_switch:
				// Updated in memory and in prefs so the running config matches what is stored.
				lockerConfig.timePasscode = isChecked;
				lockPrefs.putBoolean("TIME_PASSCODE", isChecked);
				break;

			case com.calnozo.locker.R.id.item_pattern_switch:
				lockPrefs.putBoolean("PATTERN_LINE", isChecked);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The request-34 outcome alone decides the flag: OK stores true, and any other result
		// stores false and unchecks the switch.
		if (requestCode == 34) {
			if (resultCode == RESULT_OK) {
				diyPrefs.setBoolean("AUTO_START_DIY", true);
				autoStartSwitch.setChecked(true);
			} else {
				diyPrefs.setBoolean("AUTO_START_DIY", false);
				autoStartSwitch.setChecked(false);
			}
		}

		// Delay and digit-count screens refresh their labels only on RESULT_OK.
		if (resultCode == RESULT_OK) {

			if (requestCode == 80) {

				refreshDelayLabel();
			}
			if (requestCode == 96) {

				applyDigitCount();
			}
		}

	}

	/**
	 * Maps the stored delay in milliseconds to a label: 0 shows none, 15000 the 15-second label,
	 * and so on up to 60000 for one minute; any other value leaves the label unchanged.
	 */
	private void refreshDelayLabel() {

		long delay = lockPrefs.getLong("DELAY_PASSWORD_TIME ", 0L);

		if (delay == 0) {
			delayText.setText(R.string.option_none);
		} else if (delay == 15 * 1000) {
			delayText.setText(R.string.delay_15_seconds);
		} else if (delay == 25 * 1000) {
			delayText.setText(R.string.delay_25_seconds);
		} else if (delay == 35 * 1000) {
			delayText.setText(R.string.delay_35_seconds);
		} else if (delay == 45 * 1000) {
			delayText.setText(R.string.delay_45_seconds);
		} else if (delay == 60 * 1000) {
			delayText.setText(R.string.delay_1_minute);
		}
	}
	/**
	 * Copies UNLOCK_PASSWORD_DIGIT into lockerConfig.digitCount. Counts above 4 hide the digit
	 * row; for example, 6 hides it and shows the 6-digit label. Values outside 4 to 8 set no
	 * label. It is called only from the digit-style branch and the request-96 result, whose row
	 * exists only in that branch.
	 */
	private void applyDigitCount() {

		int complexPasswordType = configStore
				.getInt("UNLOCK_PASSWORD_DIGIT");
		lockerConfig.digitCount = complexPasswordType;

		if (complexPasswordType > 4) {
			digitLayout.setVisibility(View.GONE);
		} else {
			digitLayout.setVisibility(View.VISIBLE);
		}

		switch (complexPasswordType) {
			case 4:
				digitText.setText(R.string.password_digits_4);
				break;
			case 5:
				digitText.setText(R.string.password_digits_5);
				break;
			case 6:
				digitText.setText(R.string.password_digits_6);
				break;
			case 7:
				digitText.setText(R.string.password_digits_7);
				break;
			case 8:
				digitText.setText(R.string.password_digits_8);
				break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
