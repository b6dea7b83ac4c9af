/*
 * Shows unlock styles as a list of titled rows, each row a grid of style ids, and routes a chosen
 * style through verification. onCreate fills styleRows; StyleListAdapter draws an add button row
 * plus one StyleGridAdapter per later row. StyleClickListener calls back into launchVerify or
 * showResetDialog. onResume reloads unlockStyle and passwordStyle from configStore and refreshes
 * the list so the check mark follows the stored style. Results come back through onActivityResult,
 * where request 48 resets both styles to 0 and other listed codes ask MainActivity to refresh the
 * lock.
 */
package com.calnozo.locker.activity.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseFragment;
import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.service.ApplockService;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.utils.UnlockStyleUtils;

import java.util.ArrayList;

public class PasswordFragment
        extends BaseFragment {
    /**
     * Style ids per row. StyleGridAdapter reads them by list position, so their order in onCreate
     * must line up with ROW_TITLES.
     */
    private static final int[] ROW_SPECIAL = new int[]{13};
    private static final int[] ROW_PATTERN = new int[]{1, 12, 4, 10};
    private static final int[] ROW_PHOTO = new int[]{2, 3, 5, 8, 11};
    private static final int[] ROW_NONE = new int[]{0};
    /**
     * Indexed by list position like styleRows. StyleListAdapter sets row titles from it for
     * positions 1 and up.
     */
    static final int[] ROW_TITLES = new int[]{13, R.string.password_row_pattern, R.string.password_row_picture, R.string.password_row_none};
    MainActivity mainActivity;
    private int passwordStyle;
    /**
     * Rows in display order, filled in onCreate before onViewCreated builds the adapter that reads
     * them.
     */
    ArrayList<int[]> styleRows = new ArrayList();
    /**
     * Stored unlock style id. It is reread in onResume, launchVerify and launchCloseVerify, and is
     * compared against each cell to place the check mark.
     */
    int unlockStyle;
    /**
     * Tap gate for style cells: StyleClickListener clears it and ClickEnableHandler sets it back
     * when message 1 arrives.
     */
    boolean clickable = true;
    ClickEnableHandler clickHandler;
    private StyleListAdapter styleListAdapter;
    private ListView styleList;

    public static PasswordFragment newInstance() {
        return new PasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mainActivity = (MainActivity) getActivity();
        this.clickHandler = new ClickEnableHandler(this);
        this.styleRows.add(ROW_SPECIAL);
        this.styleRows.add(ROW_PATTERN);
        this.styleRows.add(ROW_PHOTO);
        this.styleRows.add(ROW_NONE);
    }

    @Override
    public View onCreateView(LayoutInflater rInflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(rInflater, container, R.layout.password_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList(view);
    }

    private void setupList(View mView) {
        this.styleList = (ListView) mView.findViewById(R.id.style_list_view);
        // Only bottom padding comes from fab_list_padding; left, top and right padding are set to
        // 0.
        this.styleList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.fab_list_padding));
        this.styleListAdapter = new StyleListAdapter(this);
        this.styleList.setAdapter(this.styleListAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.unlockStyle = this.configStore.getInt("UNLOCK_STYLE");
        // A stored 1 with pattern source PATTERN_OUT_APP is shown as style 10. This mapping
        // changes only the field and is not written back to configStore.
        if (this.unlockStyle == 1 && this.lockerSettings.patternSource.equals("PATTERN_OUT_APP")) {
            this.unlockStyle = 10;
        }
        this.passwordStyle = this.configStore.getInt("UNLOCK_PASSWORD_STYLE");
        // Rebinding makes each grid and the add button row reread the reloaded unlockStyle.
        this.styleListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees Glide's memory cache used by the style images.
        Glide.get((Context) getActivity()).clearMemory();
        // Drops a pending re-enable message so the handler holds no work for a destroyed fragment.
        this.clickHandler.removeMessages(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity mainActivity = this.mainActivity;
        // -1 is RESULT_OK, so canceled results change nothing.
        if (resultCode == -1) {
            // Request 48 returns from launchCloseVerify after the current secret passed.
            // Fingerprint is turned off, and both styles become 0 in memory, in lockerSettings and
            // in configStore.
            if (requestCode == 48) {
                this.prefs.putBoolean("PASSWORD_FINGERPRINT", false);
                this.unlockStyle = 0;
                this.lockerSettings.unlockStyle = this.unlockStyle;
                this.passwordStyle = 0;
                this.lockerSettings.passwordStyle = this.passwordStyle;
                this.configStore.putInt("UNLOCK_STYLE", this.unlockStyle);
                this.configStore.putInt("UNLOCK_PASSWORD_STYLE", this.passwordStyle);
                // The app lock service is started again only when APPLOCK_START is set, so it
                // picks up the new style.
                if (this.configStore.getBoolean("APPLOCK_START")) {
                    Intent serviceIntent = new Intent(this.mainActivity, ApplockService.class);
                    this.mainActivity.startService(serviceIntent);
                }
                if (this.styleListAdapter != null) {
                    this.styleListAdapter.notifyDataSetChanged();
                }
                ToastUtils.showToastResId(this.mainActivity, R.string.setup_success);
            } else if ((requestCode == 17 || requestCode == 2 || requestCode == 3 || requestCode == 4 || requestCode == 5 || requestCode == 6 || requestCode == 7 || requestCode == 10 || requestCode == 19 || requestCode == 20) && this.mainActivity != null) {
                this.mainActivity.refreshLock();
            }
        }
    }

    /**
     * verifyType is 1 from a style tap and 3 from the add button. The digit password is tried
     * before the pattern. If the chosen check has no intent, nothing is launched.
     */
    public void launchVerify(int verifyType) {
        // Reread from configStore so the choice follows the stored styles, not the values from the
        // last onResume.
        this.unlockStyle = this.configStore.getInt("UNLOCK_STYLE");
        this.passwordStyle = this.configStore.getInt("UNLOCK_PASSWORD_STYLE");
        // For example, a digit passwordStyle with a saved password launches the password intent
        // even when a pattern file also exists.
        if (UnlockStyleUtils.isDigitStyle(this.passwordStyle) && this.fileHelper.hasPassword()) {
            Intent fiIntent = UnlockStyleUtils.getPasswordIntent(getActivity(), this.unlockStyle);
            if (fiIntent != null) {
                fiIntent.putExtra("verify_password", true);
                fiIntent.putExtra("VERIFY_TYPE", verifyType);
                // Started without a result, so this path never reaches onActivityResult.
                startActivity(fiIntent);
                return;
            }
            return;
        } else if (UnlockStyleUtils.isPatternStyle(this.passwordStyle) && this.fileHelper.hasPattern()) {
            Intent paIntent = UnlockStyleUtils.getPatternIntent(getActivity(), this.unlockStyle);
            if (paIntent != null) {
                paIntent.putExtra("verify_password", true);
                paIntent.putExtra("VERIFY_TYPE", verifyType);
                startActivity(paIntent);
                return;
            }
            return;
        } else {
            // With no saved secret to check, the selected style is launched directly for result.
            this.launchStyleForResult(this.lockerSettings.selectedStyle);
            return;
        }
    }

    /**
     * Starts the verify intent for lockStyle with verify_password false. The style's own request
     * code lets onActivityResult tell styles apart. Nothing starts when the style has no intent.
     */
    public void launchStyleForResult(int lockStyle) {
        int requestCode = UnlockStyleUtils.getRequestCode(lockStyle);
        Intent intent = UnlockStyleUtils.getVerifyIntent(this.mainActivity, lockStyle);
        if (intent != null) {
            intent.putExtra("verify_password", false);
            this.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * When unlockStyle is already 0, only the success toast shows. Otherwise, while the activity
     * is not finishing, a non-cancelable dialog offers OK, which leads to launchCloseVerify, and
     * Cancel, which dismisses it.
     */
    final void showResetDialog() {
        AlertDialog dialog;
        if (this.unlockStyle == 0) {
            ToastUtils.showToastResId(this.mainActivity, R.string.setup_success);
        } else if (!this.mainActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.mainActivity);
            builder.setTitle((int) R.string.dialog_title_notice);
            builder.setMessage(TimeUtils.getColoredText(this.mainActivity, R.string.reset_diylock_title, R.color.dialog_highlight_text));
            builder.setPositiveButton(R.string.option_ok, new StyleResetConfirmListener(this));
            builder.setNegativeButton((int) R.string.option_cancel, new DismissOnClickListener(this));
            builder.setCancelable(false);
            dialog = builder.show();
            // Buttons exist only after show(), so the colors are set afterwards. -1 and -2 are the
            // positive and negative buttons.
            dialog.getButton(-1).setTextColor(getResources().getColor(R.color.primary_button));
            dialog.getButton(-2).setTextColor(getResources().getColor(R.color.dialog_button));
        }
    }

    /**
     * Checks the current digit password or pattern before the reset, and the result returns as
     * request 48. When neither applies, nothing happens and the style stays.
     */
    final void launchCloseVerify() {
        Intent iint;
        this.unlockStyle = this.configStore.getInt("UNLOCK_STYLE");
        this.passwordStyle = this.configStore.getInt("UNLOCK_PASSWORD_STYLE");
        if (UnlockStyleUtils.isDigitStyle(this.passwordStyle) && this.fileHelper.hasPassword()) {
            iint = UnlockStyleUtils.getPasswordIntent(this.mainActivity, this.unlockStyle);
            if (iint != null) {
                iint.putExtra("verify_password", true);
                iint.putExtra("CLOSE_DIYLOCKER", true);
                // Unlike launchVerify, this is started for result, so the reset in
                // onActivityResult runs only after a passed check.
                startActivityForResult(iint, 48);
                return;
            }
            return;
        } else if (UnlockStyleUtils.isPatternStyle(this.passwordStyle) && this.fileHelper.hasPattern()) {
            iint = UnlockStyleUtils.getPatternIntent(this.mainActivity, this.unlockStyle);
            if (iint != null) {
                iint.putExtra("verify_password", true);
                iint.putExtra("CLOSE_DIYLOCKER", true);
                startActivityForResult(iint, 48);
                return;
            }
            return;
        } else {
            return;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Same cache clearing as in onDestroy, done while the fragment stays alive.
        Glide.get((Context) getActivity()).clearMemory();
    }

}
