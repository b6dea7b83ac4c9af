/*
 * Runs a pattern setup where the user draws a pattern, draws it again to confirm, and then saves
 * it with the positive button. Each call to handlePatternInput advances the SetupStage state
 * machine and keeps firstPattern as the string form of the first drawing. A match reveals the
 * confirm button, while a mismatch enters Retry, which keeps comparing later drawings with that
 * same first pattern. In verify mode both bottom buttons are hidden and the opening prompt asks
 * for the current pattern.
 */
package com.calnozo.locker.activity.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.calnozo.locker.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calnozo.locker.activity.BlurWallpaperActivity;
import com.calnozo.locker.utils.PatternCell;
import com.calnozo.locker.utils.PasswordStore;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.ui.LockPatternView;
import com.calnozo.locker.ui.PatternResult;
import com.calnozo.locker.ui.ZTBottomBtns;

import java.util.List;

public class LockPatternPasswordActivity extends BlurWallpaperActivity implements
		View.OnClickListener {

	PasswordStore lockHelper;
	/**
	 * Flags taken from the launching intent's extras, each false when absent.
	 */
	boolean verifyMode, appVerify, closeDiyLocker;
	/**
	 * From VERIFY_TYPE, defaulting to 1.
	 */
	int verifyType;

	LockPatternView patternView;
	private TextView messageView;
	private View confirmButton;
	private View cancelButton;
	/**
	 * Starts at NONE; the first handlePatternInput call moves it to NeedToInput.
	 */
	private SetupStage stage = SetupStage.NONE;
	/**
	 * String from PasswordStore.patternToString. It stays null until a first drawing is made, and
	 * is cleared by cancel or by drawing again after Over.
	 */
	private String firstPattern;

	private boolean showTitle;

	Handler handler = new Handler();

	/**
	 * Static bridge to handlePatternInput that other classes in the package can call.
	 */
	static void access$4300(LockPatternPasswordActivity activity, List list) {
		activity.handlePatternInput(list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lock_pattern_password);

		Intent intent = getIntent();

		setTranslucentStatusBar(true);

		if (null != intent) {

			verifyMode = intent.getBooleanExtra("verify_password", false);
			appVerify = intent.getBooleanExtra("app_verify_password", false);
			closeDiyLocker = intent.getBooleanExtra("CLOSE_DIYLOCKER", false);
			showTitle = intent.getBooleanExtra("PASSWORD_SET_TITLE", false);
			verifyType = intent.getIntExtra("VERIFY_TYPE", 1);
		}

		lockHelper = new PasswordStore(getApplicationContext());

		ZTBottomBtns bottomBtns = (ZTBottomBtns) findViewById(com.calnozo.locker.R.id.bottom_btns);
		bottomBtns.setPositiveBtnClickListener(this);
		bottomBtns.setCancelBtnClickListener(this);

		patternView = (LockPatternView) findViewById(com.calnozo.locker.R.id.pattern_view);
		messageView = (TextView) findViewById(com.calnozo.locker.R.id.text_message);
		confirmButton = bottomBtns.getPositiviBtn();
		cancelButton = bottomBtns.getCancelBtn();

		if (verifyMode) {

			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);

		} else if (showTitle) {

			setTitle(R.string.title_set_password);
		}

		patternView.loadBitmaps(false, 1.0f);
		patternView.invalidate();
		patternView.setOnPatternListener(new LockPatternListener(this));
		// The null call runs the NONE branch, which sets the opening prompt, resets the view and
		// moves to NeedToInput.
		handlePatternInput(null);
	}

	@Override
	protected void setupToolbar() {

	}

	void handlePatternInput(List<PatternCell> pattern) {

		if (stage == SetupStage.NONE) {

			// A null pattern at startup or after cancel hides the confirm button.
			if (pattern == null) {

				confirmButton.setVisibility(View.GONE);
			} else {

				cancelButton.setVisibility(View.VISIBLE);
			}

			// The prompt is reset only when no first pattern is held; cancel nulls it first, so
			// that path always resets.
			if (this.firstPattern == null) {
				stage = SetupStage.NeedToInput;
				if (verifyMode) {

					messageView.setText(R.string.pattern_tip_enter_current);
				} else {

					messageView.setText(R.string.pattern_tip_enter_new);
				}

				patternView.reset();
			}
		} else if (stage == SetupStage.NeedToInput) {

			// Any drawing is accepted as the first pattern and then becomes the reference for the
			// confirm step.
			cancelButton.setVisibility(View.INVISIBLE);
			this.firstPattern = PasswordStore.patternToString(pattern);
			messageView.setText(R.string.pattern_tip_confirm);
			stage = SetupStage.NeedToConfirm;
		} else if (stage == SetupStage.NeedToConfirm) {

			// Patterns are compared as strings, so the same cells in the same order count as a
			// match.
			if (TextUtils.equals(firstPattern, PasswordStore.patternToString(pattern))) {

				cancelButton.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);

				messageView.setText(R.string.pattern_tip_confirmed);
				stage = SetupStage.Over;
			} else {

				cancelButton.setVisibility(View.VISIBLE);

				messageView.setText(R.string.password_mismatch_retry);

				stage = SetupStage.Retry;

				patternView.setDisplayMode(PatternResult.Wrong);
			}

		} else if (stage == SetupStage.Retry) {

			if (TextUtils.equals(firstPattern, PasswordStore.patternToString(pattern))) {

				cancelButton.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);

				messageView.setText(R.string.pattern_tip_confirmed);
				stage = SetupStage.Over;
			} else {

				cancelButton.setVisibility(View.VISIBLE);

				messageView.setText(R.string.password_mismatch_retry);

				stage = SetupStage.Retry;
			}

		} else if (stage == SetupStage.Over) {

			// Drawing again after a confirmed match discards the first pattern and restarts at
			// NeedToInput.
			confirmButton.setVisibility(View.GONE);

			cancelButton.setVisibility(View.VISIBLE);

			this.firstPattern = null;
			stage = SetupStage.NeedToInput;
			messageView.setText(R.string.pattern_tip_restart);
			patternView.reset();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Cancel clears the first pattern and replays the start prompt.
		case com.calnozo.locker.R.id.bottom_btn_cancel:

			this.firstPattern = null;
			stage = SetupStage.NONE;
			handlePatternInput(null);

			break;

		case com.calnozo.locker.R.id.bottom_btn_positive:

			// Converts the confirmed string back to cells; it is written to the store only if the
			// settings then hold a non-null password.
			lockerSettings.setPassword(PasswordStore.stringToPattern(firstPattern));

			if (lockerSettings.getPassword()
					!= null) {
				lockHelper.savePattern(lockerSettings.getPassword());
			}

			if (showTitle) {
				ToastUtils.showToastResId(this, R.string.toast_password_saved);
			}
			setResult(RESULT_OK, getIntent());
			finish();

			break;
		}
	}

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode,
			Intent aData) {

		super.onActivityResult(aRequestCode, aResultCode, aData);

		// Any child result closes this screen; only RESULT_OK is passed up, without a data intent.
		if (aResultCode == RESULT_OK) {

			setResult(RESULT_OK);
			finish();
		} else {
			finish();
		}
	}
}
